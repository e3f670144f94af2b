/*
 * Holds a snapshot of a Paint's stroke settings so a committed stroke can be redrawn later with
 * the same look after the live paint changes. Each setter stores its value as given, and each
 * getter returns it. Nothing is set by default, so a fresh object has alpha, width and color 0 and
 * a null style, join, cap, xfermode and mask filter.
 */
package app.sticker;

import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Xfermode;

public final class PaintInfo {
    private boolean isAntiAlias;

    /**
     * Kept on the 0 to 255 scale that Paint uses.
     */
    private int alpha;
    private boolean isDither;
    private Paint.Style style;
    private float strokeWidth;
    /**
     * A packed ARGB value, which carries its own alpha byte separate from the alpha field.
     */
    private int color;
    private Paint.Join strokeJoin;
    private Paint.Cap strokeCap;
    /**
     * The xfermode and mask filter are stored by reference, not copied, so entries made from the
     * same paint share these objects.
     */
    private Xfermode xfermode;
    /**
     * Records only whether the source paint had a shader; the shader itself is not kept, and the
     * code that replays the stroke has to supply one.
     */
    private boolean needShader;
    private MaskFilter maskFilter;

    public final int getAlpha() {
        return alpha;
    }

    public final int getColor() {
        return color;
    }

    public final MaskFilter getMaskFilter() {
        return maskFilter;
    }

    public final Paint.Cap getStrokeCap() {
        return strokeCap;
    }

    public final Paint.Join getStrokeJoin() {
        return strokeJoin;
    }

    public final float getStrokeWidth() {
        return strokeWidth;
    }

    public final Paint.Style getStyle() {
        return style;
    }

    public final Xfermode getXfermode() {
        return xfermode;
    }

    public final boolean isAntiAlias() {
        return isAntiAlias;
    }

    public final boolean isDither() {
        return isDither;
    }

    public final boolean isNeedShader() {
        return needShader;
    }

    public final void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public final void setAntiAlias(boolean isAntiAlias) {
        this.isAntiAlias = isAntiAlias;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final void setDither(boolean isDither) {
        this.isDither = isDither;
    }

    public final void setMaskFilter(MaskFilter maskFilter) {
        this.maskFilter = maskFilter;
    }

    public final void setNeedShader(boolean needShader) {
        this.needShader = needShader;
    }

    public final void setStrokeCap(Paint.Cap strokeCap) {
        this.strokeCap = strokeCap;
    }

    public final void setStrokeJoin(Paint.Join strokeJoin) {
        this.strokeJoin = strokeJoin;
    }

    public final void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public final void setStyle(Paint.Style style) {
        this.style = style;
    }

    public final void setXfermode(Xfermode xfermode) {
        this.xfermode = xfermode;
    }
}
