package com.sydetor.treeframecollage.view.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.core.content.ContextCompat;

import com.sydetor.treeframecollage.R;

import java.util.ArrayList;
import java.util.List;

import event.DeleteIconEvent;
import event.RotateZoomEvent;
import sticker.StickerIcon;

/**
 * Base of every sticker laid on a StickerView: a content of getWidth() x getHeight() drawn through
 * its matrix, plus the control icons shown at its corners while it is the handling sticker.
 */
public abstract class Sticker {
    private final Matrix matrix = new Matrix();
    private final List<StickerIcon> icons = new ArrayList<>();
    private boolean isFlippedHorizontally;
    private boolean isFlippedVertically;

    private final float[] matrixValues = new float[9];
    private final float[] boundPoints = new float[8];
    private final float[] mappedPoints = new float[8];

    /** Called once by StickerView.addSticker: builds the control icons. */
    public void setup(Context context) {
        icons.clear();
        addIconControls(context);
    }

    /** The default controls: delete at the left-top corner, rotate/zoom at the right-bottom. */
    public void addIconControls(Context context) {
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(context, R.drawable.ic_icon_delete), StickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        StickerIcon rotateIcon = new StickerIcon(ContextCompat.getDrawable(context, R.drawable.ic_icon_rotate_zoom), StickerIcon.RIGHT_BOTTOM);
        rotateIcon.setIconEvent(new RotateZoomEvent());
        icons.add(deleteIcon);
        icons.add(rotateIcon);
    }

    public List<StickerIcon> getIcons() {
        return icons;
    }

    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    public Matrix getMatrix() {
        return matrix;
    }

    public Sticker setMatrix(Matrix m) {
        matrix.set(m);
        return this;
    }

    public boolean isFlippedHorizontally() {
        return isFlippedHorizontally;
    }

    public Sticker setFlippedHorizontally(boolean flipped) {
        isFlippedHorizontally = flipped;
        return this;
    }

    public boolean isFlippedVertically() {
        return isFlippedVertically;
    }

    public Sticker setFlippedVertically(boolean flipped) {
        isFlippedVertically = flipped;
        return this;
    }

    /** Mirrors the content about its own centre (through the matrix, so draw shows it). */
    public void flipHorizontally() {
        matrix.preScale(-1f, 1f, getWidth() / 2f, getHeight() / 2f);
        isFlippedHorizontally = !isFlippedHorizontally;
    }

    public float getMatrixValue(int index) {
        matrix.getValues(matrixValues);
        return matrixValues[index];
    }

    /** Scale of the matrix, independent of its rotation. */
    public float getCurrentScale() {
        float scaleX = getMatrixValue(Matrix.MSCALE_X);
        float skewY = getMatrixValue(Matrix.MSKEW_Y);
        return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
    }

    public float getCurrentWidth() {
        return getCurrentScale() * getWidth();
    }

    public float getCurrentHeight() {
        return getCurrentScale() * getHeight();
    }

    /** Rotation of the matrix in degrees. */
    public float getCurrentAngle() {
        return (float) Math.toDegrees(-Math.atan2(getMatrixValue(Matrix.MSKEW_X), getMatrixValue(Matrix.MSCALE_X)));
    }

    public RectF getBound() {
        return new RectF(0f, 0f, getWidth(), getHeight());
    }

    public RectF getMappedBound() {
        RectF rect = getBound();
        matrix.mapRect(rect);
        return rect;
    }

    /** The four corners, unmapped: left-top, right-top, left-bottom, right-bottom (x, y pairs). */
    public float[] getBoundPoints() {
        boundPoints[0] = 0f;
        boundPoints[1] = 0f;
        boundPoints[2] = getWidth();
        boundPoints[3] = 0f;
        boundPoints[4] = 0f;
        boundPoints[5] = getHeight();
        boundPoints[6] = getWidth();
        boundPoints[7] = getHeight();
        return boundPoints;
    }

    /** The four corners in view coordinates, in the order of getBoundPoints(). */
    public float[] getMappedBoundPoints() {
        matrix.mapPoints(mappedPoints, getBoundPoints());
        return mappedPoints;
    }

    public PointF getCenterPoint() {
        return new PointF(getWidth() / 2f, getHeight() / 2f);
    }

    public PointF getMappedCenterPoint() {
        float[] p = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(p);
        return new PointF(p[0], p[1]);
    }

    /** Whether the view point (x, y) falls on the sticker's (rotated) box. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0f && p[0] <= getWidth() && p[1] >= 0f && p[1] <= getHeight();
    }

    public void release() {
    }
}
