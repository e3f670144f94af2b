/*
 * Holds a control icon's drawable, corner slot and circular hit area around a centre set from
 * outside. Drawing, hit testing and touch handling all use the same centre and radius, so x and y
 * must be set before draw or contains give useful results. Touch calls pass straight to the event
 * set with setIconEvent.
 */
package sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.sydetor.treeframecollage.view.sticker.StickerView;

/**
 * A control icon drawn at one corner of the handling sticker; touching it runs its event.
 */
public class StickerIcon implements StickerIconEvent {
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_BOTTOM = 3;
    /**
     * Radius in pixels, used for both the drawn circle and the hit area until setRadius changes
     * it.
     */
    public static final float DEFAULT_RADIUS = 30f;

    private final Drawable drawable;
    private final int position;
    /**
     * Null until set, and while null the touch methods do nothing.
     */
    private StickerIconEvent iconEvent;
    private float radius = DEFAULT_RADIUS;
    private float x;
    private float y;

    public StickerIcon(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    /** One of LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM. */
    public int getPosition() {
        return position;
    }

    public StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    /** Whether (px, py) is on the icon (its centre x, y; radius). */
    public boolean contains(float px, float py) {
        // Compares squared distances, so no square root is needed, and the edge counts as inside.
        // With radius 30, a touch 18 right and 24 below the centre gives 324 + 576 = 900, a hit.
        float dx = px - x;
        float dy = py - y;
        return dx * dx + dy * dy <= radius * radius;
    }

    /** Draws a circle under the drawable, both centred on (x, y). */
    public void draw(Canvas canvas, Paint paint) {
        canvas.drawCircle(x, y, radius, paint);
        if (drawable != null) {
            // Bounds truncate toward zero: a centre x of 100.7 with radius 30 gives left 70 and
            // right 130.
            drawable.setBounds((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
            drawable.draw(canvas);
        }
    }

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionDown(stickerView, event);
        }
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionMove(stickerView, event);
        }
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        if (iconEvent != null) {
            iconEvent.onActionUp(stickerView, event);
        }
    }
}
