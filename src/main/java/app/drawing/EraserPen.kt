/*
 * Erases by stroking with the CLEAR transfer mode, which makes every pixel the stroke covers
 * transparent on the draw canvas. The path grows on each move and is painted at once, then painted
 * again and cleared on touch up. Each move records its touch point as both point pairs of a
 * QuadToInfo.
 */
package app.drawing

import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

class EraserPen : BasePen(){
    /**
     * Kept apart from the base class's private field and returned by the getPenType override, so
     * onTouchDown records ERASER.
     */
    private var mPenType = PenType.ERASER

    init {
        val paint = this.getPaint()
        // Takes the base default size, 10, at construction time; later sizes arrive through
        // setBrushSize.
        paint.strokeWidth = this.getBrushSize()
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    override fun onTouchDown(x: Float, y: Float) {
        super.onTouchDown(x,y)
        this.getDrawPath().moveTo(x,y)
        this.getCurrentPointInfo().setStartPoint(x,y)
    }

    override fun onTouchMove(x: Float, y: Float) {
        this.getDrawPath().lineTo(x,y)
        // Repaints the whole path drawn so far; because CLEAR only sets pixels to transparent,
        // painting the same area again gives the same result.
        this.getDrawCanvas().drawPath(this.getDrawPath(), getPaint())
        this.getCurrentPointInfo().addCenterPoint(x,y,x,y)
    }

    override fun onTouchUp(x: Float, y: Float) {
        this.getDrawCanvas().drawPath(this.getDrawPath(), getPaint())
        this.getDrawPath().reset()
        this.getCurrentPointInfo().setEndPoint(x,y)
    }

    override fun getPenType() : PenType {
        return mPenType
    }

    override fun setBrushSize(brushSize: Float) {
        super.setBrushSize(brushSize)
        this.getPaint().strokeWidth = brushSize
    }
}
