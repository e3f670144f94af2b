/*
 * Lets strokes erase parts of a bitmap sticker, and paint parts back from the source bitmap. Touch
 * points build a path in sticker coordinates through addPathPoint. commitPath moves that path,
 * with a snapshot of the current paint, into an ordered history. draw replays the bitmap, each
 * history stroke and the stroke in progress inside one alpha layer. restorePaint carries a shader
 * over a padded copy of the bitmap, so a stroke recorded with a shader redraws source pixels
 * instead of clearing them.
 */
package app.sticker;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.sydetor.treeframecollage.view.sticker.Sticker;

import java.util.ArrayList;
import java.util.List;

public class EraserSticker extends Sticker {
    private Bitmap bitmap;
    private Rect realBounds;
    private Paint erasePaint;
    public float MAX_SIZE = 100;
    public float MIN_SIZE = 30;
    /**
     * MIN_SIZE is declared above, so both stroke widths start at 30.
     */
    private float eraseSize = MIN_SIZE;
    private float restoreSize = MIN_SIZE;
    private float blurRadius = 5;
    private Path drawPath = new Path();
    /**
     * True when the next accepted point must start a new subpath: initially, after a point falls
     * outside the bounds, and after each commit.
     */
    private boolean isMoveTo = true;
    private Paint restorePaint;
    private int alpha = 255;

    /**
     * Shared by restorePaint and by history replay, which rebinds it to any stroke whose PaintInfo
     * says it needs a shader.
     */
    private Shader bitmapShader;
    private Paint clipBoundPaint = new Paint();
    private Path areaPath = new Path();

    private Paint bitmapPaint;
    /**
     * Committed strokes in the order they were made; draw replays them in this order, so later
     * strokes act on the result of earlier ones.
     */
    private List<EditAction> historyEditStickerActions;
    private List<EditAction> redoHistoryEditStickerActions;
    private Paint drawPaint;
    private Bitmap drawBitmap;
    private Canvas drawCanvas;
    /**
     * One paint reused for every history stroke and reconfigured from that stroke's PaintInfo
     * before each draw.
     */
    private Paint drawHistoryPaint;


    public EraserSticker(Bitmap bitmap) {
        this.bitmap = bitmap;
        // getWidth and getHeight read the bitmap, so it must be assigned first; a null bitmap
        // gives empty 0x0 bounds.
        int width = getWidth();
        int height = getHeight();
        realBounds = new Rect(0, 0, width, height);
        erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        erasePaint.setColor(Color.TRANSPARENT);
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setDither(true);
        erasePaint.setStrokeWidth(eraseSize);
        // CLEAR zeroes the pixels under the stroke, so erasing works by punching holes in the
        // layer draw sets up, and the blur mask feathers the hole edges.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        // drawPaint is what commitPath records and what draws the stroke in progress; here it
        // starts as the erase paint.
        drawPaint = erasePaint;

        restorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        restorePaint.setStyle(Paint.Style.STROKE);
        restorePaint.setStrokeJoin(Paint.Join.ROUND);
        restorePaint.setStrokeCap(Paint.Cap.ROUND);
        restorePaint.setDither(true);
        restorePaint.setStrokeWidth(restoreSize);
        restorePaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));

        bitmapPaint = new Paint();
        drawHistoryPaint = new Paint();
        clipBoundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        clipBoundPaint.setColor(Color.BLACK);
        if (this.bitmap != null) {
            Bitmap mBitmap = this.bitmap;
            Bitmap secBitmap = null;
            if (mBitmap != null) {
                // Pad the source by one transparent pixel on each side for the restore shader
                secBitmap = Bitmap.createBitmap(mBitmap.getWidth() + 2, mBitmap.getHeight() + 2, mBitmap.getConfig());
                Canvas canvas = new Canvas(secBitmap);
                canvas.drawColor(Color.TRANSPARENT);
                canvas.drawBitmap(mBitmap, 1, 1, null);
            }

            // CLAMP repeats the transparent one-pixel border past the edges, so sampling outside
            // the source bitmap yields transparency rather than smeared edge pixels.
            bitmapShader = new BitmapShader(secBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            if (restorePaint != null) {
                restorePaint.setShader(bitmapShader);
            }
        }
        historyEditStickerActions = new ArrayList<>();
        redoHistoryEditStickerActions = new ArrayList<>();


    }

    /**
     * Takes points in unmatrixed sticker coordinates. A point outside the bitmap rect is dropped
     * and breaks the line. On a 200x100 bitmap, points (50,50), (250,50), (60,60) give
     * moveTo(50,50) then moveTo(60,60), with no segment across the edge. With no bitmap the rect
     * is empty, so every point is rejected.
     */
    public final void addPathPoint(PointF point) {
        RectF rectF = new RectF();
        rectF.set(0, 0, getWidth(), getHeight());
        if (rectF.contains(point.x, point.y)) {
            if (isMoveTo) {
                drawPath.moveTo(point.x, point.y);
                isMoveTo = false;
            } else {
                drawPath.lineTo(point.x, point.y);
            }
        } else {
            isMoveTo = true;
        }
    }

    public final int getAlpha() {
        return alpha;
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Records the in-progress stroke as a history entry, then starts a fresh path. The shader is
     * kept only as a flag and is rebound to bitmapShader on replay. An empty path still adds an
     * entry, and draw skips it.
     */
    public final void commitPath() {
        List<EditAction> historyActions = this.historyEditStickerActions;
        Path drawPath = this.drawPath;
        // The copy is needed because drawPath is reset below; storing the live path would empty
        // the history entry.
        Path pathCopy = new Path(drawPath);
        Paint drawPaint = this.drawPaint;
        PaintInfo paintParams = new PaintInfo();
        paintParams.setAntiAlias(drawPaint.isAntiAlias());
        paintParams.setAlpha(drawPaint.getAlpha());
        paintParams.setDither(drawPaint.isDither());
        paintParams.setStyle(drawPaint.getStyle());
        paintParams.setStrokeWidth(drawPaint.getStrokeWidth());
        paintParams.setColor(drawPaint.getColor());
        paintParams.setStrokeJoin(drawPaint.getStrokeJoin());
        paintParams.setStrokeCap(drawPaint.getStrokeCap());
        paintParams.setXfermode(drawPaint.getXfermode());
        paintParams.setNeedShader(drawPaint.getShader() != null);
        paintParams.setMaskFilter(drawPaint.getMaskFilter());
        historyActions.add(new EditAction(pathCopy, paintParams));
        this.drawPath.reset();
        this.isMoveTo = true;

    }

    public final void resetAlpha() {
        this.alpha = 255;
    }


    @Override
    public void draw(Canvas canvas) {
        // An offscreen layer over the whole canvas at the sticker alpha, so CLEAR strokes erase
        // only the bitmap drawn into it and not what the canvas already holds.
        int saveCount = canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(), alpha);
        if (bitmap != null) {
            // The bitmap is drawn with the matrix directly; the matrix is then concatenated so
            // paths stored in sticker coordinates line up with it.
            canvas.drawBitmap(bitmap, getMatrix(), null);
        }
        canvas.concat(getMatrix());
        for (EditAction editAction : historyEditStickerActions) {
            Path path = editAction.getPath();
            Paint paint = drawHistoryPaint;
            PaintInfo paintInfo = editAction.getPaintInfo();
            if (paint != null) {
                paint.setAntiAlias(paintInfo.isAntiAlias());
                paint.setAlpha(paintInfo.getAlpha());
                paint.setDither(paintInfo.isDither());
                paint.setStyle(paintInfo.getStyle());
                paint.setStrokeWidth(paintInfo.getStrokeWidth());
                // Paint.setColor also replaces the alpha, so the color's alpha byte wins over the
                // setAlpha call above.
                paint.setColor(paintInfo.getColor());
                paint.setStrokeJoin(paintInfo.getStrokeJoin());
                paint.setStrokeCap(paintInfo.getStrokeCap());
                paint.setXfermode(paintInfo.getXfermode());
                if (paintInfo.isNeedShader()) {
                    paint.setShader(bitmapShader);
                } else {
                    paint.setShader(null);
                }
                paint.setMaskFilter(paintInfo.getMaskFilter());
            }
            if (path != null && !path.isEmpty() && paint != null) {
                canvas.drawPath(path, paint);
            }
        }

        // The uncommitted stroke is drawn last, on top of all history, so it shows live while
        // points are being added.
        if (!drawPath.isEmpty() && drawPaint != null) {
            canvas.drawPath(drawPath, drawPaint);
        }

        // Restoring the layer composites the edited bitmap onto the canvas and drops the
        // concatenated matrix.
        canvas.restoreToCount(saveCount);
    }

    @Override
    public int getWidth() {
        // Returns 0 with no bitmap, which makes the bounds rect empty and the sticker accept no
        // points.
        if (bitmap != null) {
            return bitmap.getWidth();
        } else {
            return 0;
        }
    }

    @Override
    public int getHeight() {
        if (bitmap != null) {
            return bitmap.getHeight();
        } else {
            return 0;
        }
    }
}
