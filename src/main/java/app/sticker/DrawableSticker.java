/*
 * Wraps a Drawable as a sticker whose size is the drawable's intrinsic size plus 10 pixels each
 * way. Drawing applies the sticker matrix to the canvas, then paints the drawable into a rect at
 * the origin of that size.
 */
package app.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.sydetor.treeframecollage.view.sticker.Sticker;

public class DrawableSticker extends Sticker {
    private Drawable drawable;
    private Rect realBounds;
    private int alpha = 126;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;

        // getWidth and getHeight read the drawable, so it must be assigned first; a 100x50
        // drawable gives bounds 0,0,110,60.
        realBounds = new Rect(0, 0, getWidth(), getHeight());
    }

    @Override
    public final void draw(Canvas canvas) {

        canvas.save();
        Matrix matrix = getMatrix();
        canvas.concat(matrix);
        drawable.setBounds(realBounds);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public final int getWidth() {
        return drawable.getIntrinsicWidth()+10;
    }

    @Override
    public final int getHeight() {
        return drawable.getIntrinsicHeight()+10;
    }

}
