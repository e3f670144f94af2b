/*
 * Draws freehand strokes into an off-screen bitmap the size of the display, and draws the active
 * pen's stroke on top of it. Touch events go to the current BasePen. On lift or cancel, that pen's
 * PointInfo is appended to listPoints, undoPoints is cleared, and onCheckUndoRedo reports whether
 * each list is non-empty. setBrush swaps the pen and hands it the same Canvas. redraw rebuilds the
 * bitmap from listPoints alone, so edits to either list reach the screen only through redraw.
 * Touch input stays off until isEnabled is set to true.
 */
package com.sydetor.treeframecollage.view.draw

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.drawing.BasePen
import app.drawing.EraserPen
import app.drawing.PathPen
import app.drawing.PenType
import app.drawing.PointInfo

class DrawView : View {
    /**
     * The arguments are (listPoints not empty, undoPoints not empty), sent once after each
     * finished stroke.
     */
    var onCheckUndoRedo: ((Boolean, Boolean) -> Unit)? = null
    /**
     * Finished strokes in drawing order; redraw replays them first to last, so later strokes cover
     * earlier ones.
     */
    val listPoints = ArrayList<PointInfo>()
    val undoPoints = ArrayList<PointInfo>()
    private lateinit var mBitmap: Bitmap
    private lateinit var canvas: Canvas
    private lateinit var brush: BasePen


    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    ) {
        // The size comes from displayMetrics, so the bitmap exists before layout. ARGB_8888 keeps
        // an alpha channel, so eraser strokes can clear pixels to transparent.
        mBitmap = Bitmap.createBitmap(
            context.resources.displayMetrics.widthPixels,
            context.resources.displayMetrics.heightPixels,
            Bitmap.Config.ARGB_8888
        )
        brush = PathPen()
        canvas = Canvas(mBitmap)
        brush.setDrawCanvas(canvas)
        // While disabled, onTouchEvent returns false and no strokes are recorded.
        isEnabled = false
    }


    fun redraw() {
        // The old bitmap is dropped and a new, fully transparent one replaces it, so only strokes
        // in listPoints survive.
        mBitmap.recycle()
        mBitmap = Bitmap.createBitmap(
            context.resources.displayMetrics.widthPixels,
            context.resources.displayMetrics.heightPixels,
            Bitmap.Config.ARGB_8888
        )
        // The pens were handed this same Canvas object, so after retargeting they also draw on the
        // new bitmap.
        canvas.setBitmap(mBitmap)
        for (pointInfo in listPoints) {
            val penType = pointInfo.getPenType()
            // A fresh Paint per stroke keeps the eraser's CLEAR xfermode from carrying into the
            // next stroke.
            val drawPaint = Paint()
            when (penType) {
                PenType.ERASER -> {
                    with(drawPaint) {
                        isAntiAlias = true
                        isDither = true
                        style = Paint.Style.STROKE
                        strokeJoin = Paint.Join.ROUND
                        strokeCap = Paint.Cap.ROUND
                        strokeWidth = pointInfo.getPenSize()
                        // CLEAR sets covered pixels to transparent whatever the paint color, so no
                        // color is set here.
                        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
                    }
                }

                else -> {
                    with(drawPaint) {
                        isAntiAlias = true
                        isDither = true
                        color = pointInfo.getPenColor()
                        style = Paint.Style.STROKE
                        strokeJoin = Paint.Join.ROUND
                        strokeCap = Paint.Cap.ROUND
                        strokeWidth = pointInfo.getPenSize()
                    }
                }
            }

            val path = Path()
            path.moveTo(pointInfo.getStartPoint().x, pointInfo.getStartPoint().y)
            // Eraser strokes use only (X1, Y1) of each point, as straight segments. Other strokes
            // use (X1, Y1) as the control point and (X2, Y2) as the end of each quadratic curve.
            for (centerPointPaths in pointInfo.getCenterPoints()) {
                if (penType == PenType.ERASER) path.lineTo(
                    centerPointPaths.getX1(), centerPointPaths.getY1()
                ) else path.quadTo(
                    centerPointPaths.getX1(), centerPointPaths.getY1(), centerPointPaths.getX2(), centerPointPaths.getY2()
                )
            }
            // Every path ends with a straight segment to the end point, even when there are no
            // center points.
            path.lineTo(pointInfo.getEndPoint().x, pointInfo.getEndPoint().y)
            canvas.drawPath(path, drawPaint)
        }
        invalidate()
    }


    /**
     * A new pen object is built on each call, so the previous pen's unfinished stroke state is not
     * kept.
     */
    fun setBrush(brushSize: Float, brushColor: Int, penType: PenType) {
        brush = when (penType) {
            PenType.ERASER -> EraserPen()
            else -> PathPen()
        }
        with(brush) {
            setBrushSize(brushSize)
            setColor2(brushColor)
            setDrawCanvas(canvas)
        }
    }


    override fun onDraw(canvas: Canvas) {
        // The committed bitmap is drawn first, so the pen's live stroke appears above it.
        canvas.drawBitmap(mBitmap, matrix, null)
        brush.onDraw(canvas)
    }


    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!isEnabled || event == null) return false

        val pointerX = event.x
        val pointerY = event.y
        // ACTION_MASK strips the pointer-index bits. Extra fingers going down or up match no
        // branch, but the method still returns true.
        val action = event.action and MotionEvent.ACTION_MASK
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                brush.onTouchDown(pointerX, pointerY)
                invalidate()
            }

            MotionEvent.ACTION_MOVE -> {
                brush.onTouchMove(pointerX, pointerY)
                invalidate()
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                brush.onTouchUp(pointerX, pointerY)
                invalidate()
                // Each finished stroke is stored, and any redo history is dropped, as in a usual
                // undo stack.
                listPoints.add(brush.getPointInfo())
                undoPoints.clear()
                onCheckUndoRedo?.invoke(listPoints.isNotEmpty(), undoPoints.isNotEmpty())
            }
        }
        // Returning true keeps the move and up events of this gesture coming to this view.
        return true
    }
}
