package sticker;

import android.graphics.Bitmap;
import android.view.View;

/**
 * A sticker view of the older frame editor with the bitmap it shows (FrameCollageActivity removes
 * {@code item.view} when the sticker is deleted; gaps-1 A41).
 */
public class StickerItem {
    public final View view;

    public StickerItem(View view, Bitmap bitmap) {
        this.view = view;
    }
}
