package util;

import com.sydetor.treeframecollage.R;

/**
 * Static tables of the older editor screens, read by view.widget.FilterAdapter, GradientAdapter
 * and OverlayAdapter, and flags the older screens set (HomeActivity resets both before each collage
 * launch). (m3/utils/n3.AppConfig in the parked screens are this class.)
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
}
