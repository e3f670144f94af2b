package util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.sydetor.treeframecollage.R;

/**
 * Static tables of the older editor screens, read by view.widget.FilterAdapter, GradientAdapter
 * and OverlayAdapter, and flags the older screens set (HomeActivity resets both before each collage
 * launch), and the fonts and colours of the text screen (TextActivity, s3.FontPagerAdapter).
 * (m3/utils/n3.AppConfig in the parked screens are this class.)
 */
public class AppConfig {
    public static boolean collageModeEnabled;
    public static boolean collageEditEnabled;

    /** One gradient swatch per entry, colors from top to bottom. */
    public static int[][] gradientColors = {
            {0xFFFF5F6D, 0xFFFFC371},
            {0xFF2193B0, 0xFF6DD5ED},
            {0xFF11998E, 0xFF38EF7D},
            {0xFF8E2DE2, 0xFF4A00E0},
            {0xFFF7971E, 0xFFFFD200},
            {0xFF232526, 0xFF414345},
    };

    /** Overlay tile thumbnails; index 0 is "no overlay". Placeholder art. */
    public static int[] overlayImages = {
            R.drawable.overlay_thumb_0,
            R.drawable.overlay_thumb_1,
            R.drawable.overlay_thumb_2,
            R.drawable.overlay_thumb_3,
            R.drawable.overlay_thumb_4,
    };

    /**
     * Full-size overlays, indexed by OverlayAdapter position like overlayImages (ImageEditorActivity
     * blends the picked one over the photo). Placeholder art: the thumbnails themselves.
     */
    public static int[] overlayResIds = {
            R.drawable.overlay_thumb_0,
            R.drawable.overlay_thumb_1,
            R.drawable.overlay_thumb_2,
            R.drawable.overlay_thumb_3,
            R.drawable.overlay_thumb_4,
    };

    /**
     * Filter tile thumbnails, one per entry of FilterTools.FilterList.filters and in its order;
     * filterNames has the same order. Placeholder art, shared by several entries.
     */
    public static int[] filterImages = {
            R.drawable.filter_thumb_0,
            R.drawable.filter_thumb_1,
            R.drawable.filter_thumb_2,
            R.drawable.filter_thumb_3,
            R.drawable.filter_thumb_4,
            R.drawable.filter_thumb_5,
            R.drawable.filter_thumb_1,
            R.drawable.filter_thumb_2,
            R.drawable.filter_thumb_3,
            R.drawable.filter_thumb_4,
            R.drawable.filter_thumb_5,
            R.drawable.filter_thumb_1,
    };

    /** The display names of FilterTools.FilterList.filters, in its order. */
    public static String[] filterNames = filterNames();

    private static String[] filterNames() {
        String[] names = new String[FilterTools.FilterList.filters.size()];
        for (int i = 0; i < names.length; i++) names[i] = FilterTools.FilterList.filters.get(i).getDisplayName();
        return names;
    }

    /** Font files under assets/fonts, in the order of the text screen's font pages. */
    public static String[] fonts = {
            "roboto_regular.ttf", "Amaranth.ttf", "Arbutus.ttf", "BebasNeue.ttf", "Concert.ttf",
            "Creepster.ttf", "Dangrek.ttf", "Days.ttf", "Doppio.ttf", "Eater.ttf", "Goldman.ttf",
            "Koulen.ttf", "Patua.ttf", "Playball.ttf", "Sniglet.ttf", "ZenDots.ttf",
    };

    /** Text and shadow colours of the text screen; its colour bars pick one by index. */
    public static int[] colors = {
            0xFFFFFFFF, 0xFF9E9E9E, 0xFF000000, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7,
            0xFF3F51B5, 0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFF8BC34A,
            0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800, 0xFFFF5722, 0xFF795548,
    };

    /** A round seek-bar thumb filled with colors[index]. */
    public static Drawable getColorThumb(Resources resources, int index) {
        float density = resources.getDisplayMetrics().density;
        GradientDrawable thumb = new GradientDrawable();
        thumb.setShape(GradientDrawable.OVAL);
        thumb.setColor(colors[index]);
        thumb.setStroke((int) (2 * density), 0xFF9E9E9E);
        thumb.setSize((int) (24 * density), (int) (24 * density));
        return thumb;
    }
}
