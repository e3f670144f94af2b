package sticker;

import android.graphics.Bitmap;
import android.view.View;

/**
 * A sticker of the older editors with the bitmap it shows: FrameCollageActivity
 * keeps the sticker's own view (it removes {@code item.view} when the sticker is deleted); the tree
 * editor (TreeFrameActivity) hands it to its sticker canvas, sized to fit maxSize.
 */
public class StickerItem {
    public final View view;
    private final int maxSize;
    private Bitmap bitmap;

    public StickerItem(View view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
        this.maxSize = Integer.MAX_VALUE;
    }

    public StickerItem(int maxSize) {
        this.view = null;
        this.maxSize = maxSize;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The bitmap's width, scaled down with its height when its longer side exceeds maxSize. */
    public int getWidth() {
        return Math.round(bitmap.getWidth() * fit());
    }

    public int getHeight() {
        return Math.round(bitmap.getHeight() * fit());
    }

    private float fit() {
        return Math.min(1f, (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight()));
    }
}
