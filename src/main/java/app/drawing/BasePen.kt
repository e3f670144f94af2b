/*
 * Holds the state shared by every pen: a Paint set up for round, anti-aliased strokes, one
 * reusable Path, the Canvas that finished strokes are drawn into, brush size, color and a
 * PointInfo record of the current stroke. Subclasses override the touch handlers. Each of them
 * must call onTouchDown here first, because that call starts the new PointInfo that they then
 * write points into. The setters here only store values; any subclass that wants its Paint to
 * follow them applies the values itself.
 */
package app.drawing

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path

open class BasePen {
    private val drawPaint: Paint = Paint()

    private var mCurrentPointInfo: PointInfo
    private val mDrawPath = Path()
    /**
     * Stays a bare Canvas with no bitmap until setDrawCanvas supplies the real target.
     */
    private var mDrawCanvas = Canvas()
    private var mBrushSize = 10f
    private var mColor = Color.parseColor("#E95A64")
    private var mPenType = PenType.NORMAL

    init {
        drawPaint.isAntiAlias = true
        drawPaint.style = Paint.Style.STROKE
        drawPaint.strokeJoin = Paint.Join.ROUND
        drawPaint.strokeCap = Paint.Cap.ROUND
        drawPaint.isDither = true
        // Gives getCurrentPointInfo a record before the first touch; it always uses NORMAL,
        // because it reads this class's own field and not getPenType.
        mCurrentPointInfo = PointInfo(
            mBrushSize,
            mColor,
            mPenType
        )
    }

    /**
     * Stores the color only and leaves drawPaint's color unchanged.
     */
    open fun setColor2(color: Int){
        this.mColor = color
    }

    fun getColor() : Int {
        return mColor
    }

    open fun setBrushSize(brushSize: Float){
        this.mBrushSize = brushSize
    }

    fun getBrushSize() : Float {
        return mBrushSize
    }

    fun getPointInfo() : PointInfo {
        return mCurrentPointInfo
    }

    fun getPaint() : Paint {
        return drawPaint
    }

    open fun getPenType() : PenType {
        return mPenType
    }

    fun getCurrentPointInfo() : PointInfo {
        return mCurrentPointInfo
    }

    fun setDrawCanvas(drawCanvas: Canvas){
        mDrawCanvas = drawCanvas
    }

    fun getDrawCanvas(): Canvas{
        return mDrawCanvas
    }

    fun getDrawPath(): Path{
        return mDrawPath
    }

    /**
     * Snapshots size, color and type, so later setter calls do not change the record of a stroke
     * that has already started.
     */
    open fun onTouchDown(x: Float, y: Float) {
        mCurrentPointInfo =
            PointInfo(
                mBrushSize,
                mColor,
                getPenType()
            )
    }

    open fun onTouchMove(x: Float, y: Float){
    }

    open fun onTouchUp(x: Float, y: Float){
    }

    open fun onDraw(canvas: Canvas?){
    }

}
