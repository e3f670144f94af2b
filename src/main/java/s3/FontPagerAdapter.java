/*
 * Builds one grid page per block of eight fonts from AppConfig.fonts, each tile showing a sample
 * in that font. A tap posts the font's overall index on the default EventBus. The ViewPager
 * creates and removes pages on demand, and each page view is its own key object.
 */
package s3;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import org.greenrobot.eventbus.EventBus;

import util.AppConfig;

/**
 * The font pages of the older text screen: samples of AppConfig.fonts, FONTS_PER_PAGE
 * to a page. A tap posts the font's index in AppConfig.fonts as an Integer on EventBus, which
 * TextActivity.onEventFont receives.
 */
public class FontPagerAdapter extends PagerAdapter {
    private static final int FONTS_PER_PAGE = 8;
    private static final int COLUMNS = 4;
    private final Context context;

    public FontPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Ceiling division: the 16 listed fonts give (16 + 7) / 8 = 2 pages, 17 fonts would give
        // 3, and none gives 0.
        return (AppConfig.fonts.length + FONTS_PER_PAGE - 1) / FONTS_PER_PAGE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        GridLayout page = new GridLayout(context);
        page.setColumnCount(COLUMNS);
        // Clamps the last page: with 17 fonts, page 2 runs i from 16 to 16 and holds one tile.
        int end = Math.min(AppConfig.fonts.length, (position + 1) * FONTS_PER_PAGE);
        for (int i = position * FONTS_PER_PAGE; i < end; i++) {
            // Copied per tile so each click posts its own index, boxed to an Integer.
            final int fontId = i;
            TextView sample = new TextView(context);
            sample.setText("Abc");
            sample.setTextSize(20);
            sample.setGravity(Gravity.CENTER);
            sample.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + AppConfig.fonts[i]));
            sample.setOnClickListener(v -> EventBus.getDefault().post(fontId));
            // Weight 1 in both specs plus a zero width make the four columns share the page width
            // evenly.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            page.addView(sample, params);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
