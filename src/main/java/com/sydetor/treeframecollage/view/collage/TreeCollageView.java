package com.sydetor.treeframecollage.view.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import collage.PointD;

/**
 * One polygon cell of the collage. The bitmap is drawn through a BitmapShader whose local matrix
 * is currentMatrix, clipped to the cell polygon with rounded corners. The points come in frame
 * coordinates and are moved to this view's own coordinates, since the view is placed at the
 * polygon's top-left corner. Move, zoom and rotate gestures come from app.collage.touch.
 */
public class TreeCollageView extends View {
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;

    private Bitmap currentBitmap;
    private Size collageSize;
    private final ArrayList<PointD> points = new ArrayList<>();
    private final ArrayList<PointF> currentPoint = new ArrayList<>();
    private final Path drawPath = new Path();
    private final Region clipRegion = new Region();
    private final Paint paint = new Paint();
    private final Paint handlePaint = new Paint();
    private BitmapShader shader;
    private final Matrix currentMatrix = new Matrix();
    private boolean changeSize = false;
    private float corner = 20f;

    // Gesture state, read and written by CollageTouchListener
    private final PointF center = new PointF();
    private final PointF midPoint = new PointF();
    private int mode = MODE_NONE;
    private float[] lastEvent = null;
    private boolean showHandle = false;
    private float lastSpacing = 1f;
    private float lastAngle = 0f;
    private boolean rotating = false;
    private float scale = 1f;
    private final float maxZoom = 5f;
    private final float minZoom = 0.5f;
    private float newRot = 0f;
    private float baseAngle = 0f;

    public TreeCollageView(Context context) {
        super(context);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setPathEffect(new CornerPathEffect(corner));
        handlePaint.setAntiAlias(true);
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setStrokeWidth(2f);
        handlePaint.setColor(Color.WHITE);
    }

    /**
     * Makes the shader for a bitmap and fits it to size so the bitmap covers the cell, centred.
     * The scale goes back to 1.
     */
    public void initShader(Bitmap bitmap, Size size) {
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        currentMatrix.reset();
        if (size != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            float fit = Math.max(
                    size.getWidth() / (float) bitmap.getWidth(),
                    size.getHeight() / (float) bitmap.getHeight()
            );
            currentMatrix.postScale(fit, fit);
            currentMatrix.postTranslate(
                    (size.getWidth() - bitmap.getWidth() * fit) / 2f,
                    (size.getHeight() - bitmap.getHeight() * fit) / 2f
            );
        }
        scale = 1f;
        shader.setLocalMatrix(currentMatrix);
        paint.setShader(shader);
    }

    /**
     * Rebuilds the polygon path, its touch region and the local points from points. When
     * changeSize is set, the bitmap is fitted again to the new collageSize.
     */
    public void updatePath() {
        drawPath.reset();
        currentPoint.clear();
        if (points.isEmpty()) return;
        double minX = Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;
        for (PointD point : points) {
            minX = Math.min(minX, point.getX());
            minY = Math.min(minY, point.getY());
        }
        for (PointD point : points) {
            currentPoint.add(new PointF((float) (point.getX() - minX), (float) (point.getY() - minY)));
        }
        for (int i = 0; i < currentPoint.size(); i++) {
            PointF point = currentPoint.get(i);
            if (i == 0) {
                drawPath.moveTo(point.x, point.y);
            } else {
                drawPath.lineTo(point.x, point.y);
            }
        }
        drawPath.close();
        int width = collageSize != null ? collageSize.getWidth() : getWidth();
        int height = collageSize != null ? collageSize.getHeight() : getHeight();
        clipRegion.setPath(drawPath, new Region(0, 0, Math.max(width, 1), Math.max(height, 1)));
        if (changeSize && currentBitmap != null && collageSize != null) {
            initShader(currentBitmap, collageSize);
        }
    }

    /**
     * Takes the points and size of a new layout slot and fits the bitmap to it.
     */
    public void setPoints(ArrayList<PointD> points, Size viewSize, Size size) {
        this.points.clear();
        this.points.addAll(points);
        collageSize = size;
        if (currentBitmap != null) {
            initShader(currentBitmap, size);
        }
        updatePath();
        invalidate();
    }

    /**
     * Puts a bitmap in the cell with the given flips, mirrored about the cell centre.
     */
    public void setFlippedBitmap(Bitmap bitmap, boolean hFlip, boolean vFlip) {
        currentBitmap = bitmap;
        if (bitmap == null) return;
        initShader(bitmap, collageSize);
        PointF flipCenter = new PointF();
        computeCenter(flipCenter);
        currentMatrix.postScale(hFlip ? -1f : 1f, vFlip ? -1f : 1f, flipCenter.x, flipCenter.y);
        shader.setLocalMatrix(currentMatrix);
        invalidate();
    }

    /**
     * The centre of the bitmap as currentMatrix places it in this view.
     */
    public void computeCenter(PointF out) {
        if (currentBitmap == null) {
            out.set(getWidth() / 2f, getHeight() / 2f);
            return;
        }
        float[] bitmapCenter = {currentBitmap.getWidth() / 2f, currentBitmap.getHeight() / 2f};
        currentMatrix.mapPoints(bitmapCenter);
        out.set(bitmapCenter[0], bitmapCenter[1]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shader == null) return;
        canvas.drawPath(drawPath, paint);
        if (showHandle) {
            // Guide lines through the cell centre while the rotation is near straight
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            canvas.save();
            canvas.clipPath(drawPath);
            canvas.drawLine(0f, cy, getWidth(), cy, handlePaint);
            canvas.drawLine(cx, 0f, cx, getHeight(), handlePaint);
            canvas.restore();
        }
    }

    /**
     * Distance between the first two pointers.
     */
    public static float spacingBetween(MotionEvent event) {
        if (event.getPointerCount() < 2) return 0f;
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Angle in degrees of the line from the second pointer to the first.
     */
    public static float calcAngle(MotionEvent event) {
        if (event.getPointerCount() < 2) return 0f;
        double deltaX = event.getX(0) - event.getX(1);
        double deltaY = event.getY(0) - event.getY(1);
        return (float) Math.toDegrees(Math.atan2(deltaY, deltaX));
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    /**
     * A new bitmap is fitted to the cell once the cell has a size.
     */
    public void setCurrentBitmap(Bitmap bitmap) {
        currentBitmap = bitmap;
        if (bitmap != null && collageSize != null) {
            initShader(bitmap, collageSize);
        }
        invalidate();
    }

    public Size getCollageSize() {
        return collageSize;
    }

    public void setCollageSize(Size collageSize) {
        this.collageSize = collageSize;
    }

    public ArrayList<PointD> getPoints() {
        return points;
    }

    public ArrayList<PointF> getCurrentPoint() {
        return currentPoint;
    }

    public Path getDrawPath() {
        return drawPath;
    }

    public Region getClipRegion() {
        return clipRegion;
    }

    public Paint getPaint() {
        return paint;
    }

    public BitmapShader getShader() {
        return shader;
    }

    public void setShader(BitmapShader shader) {
        this.shader = shader;
    }

    public Matrix getCurrentMatrix() {
        return currentMatrix;
    }

    public boolean getChangeSize() {
        return changeSize;
    }

    public void setChangeSize(boolean changeSize) {
        this.changeSize = changeSize;
    }

    public float getCorner() {
        return corner;
    }

    public void setCorner(float corner) {
        this.corner = corner;
    }

    public PointF getCenter() {
        return center;
    }

    public PointF getMidPoint() {
        return midPoint;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getModeDrag() {
        return MODE_DRAG;
    }

    public int getModeZoom() {
        return MODE_ZOOM;
    }

    public float[] getLastEvent() {
        return lastEvent;
    }

    public void setLastEvent(float[] lastEvent) {
        this.lastEvent = lastEvent;
    }

    public boolean isShowHandle() {
        return showHandle;
    }

    public void setShowHandle(boolean showHandle) {
        this.showHandle = showHandle;
    }

    public float getLastSpacing() {
        return lastSpacing;
    }

    public void setLastSpacing(float lastSpacing) {
        this.lastSpacing = lastSpacing;
    }

    public float getLastAngle() {
        return lastAngle;
    }

    public void setLastAngle(float lastAngle) {
        this.lastAngle = lastAngle;
    }

    public boolean isRotating() {
        return rotating;
    }

    public void setRotating(boolean rotating) {
        this.rotating = rotating;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public float getMinZoom() {
        return minZoom;
    }

    public float getNewRot() {
        return newRot;
    }

    public void setNewRot(float newRot) {
        this.newRot = newRot;
    }

    public float getBaseAngle() {
        return baseAngle;
    }

    public void setBaseAngle(float baseAngle) {
        this.baseAngle = baseAngle;
    }
}
