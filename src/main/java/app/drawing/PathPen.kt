/*
 * Draws smoothed freehand strokes. A move is skipped unless it goes at least 4 pixels on one axis;
 * otherwise a quadratic curve is added that uses the last kept point as the control point and the
 * midpoint to the new point as its end. The stroke reaches the draw canvas only on touch up, and
 * onDraw shows the unfinished path on whatever canvas it is given.
 */
package app.drawing

import android.graphics.Canvas

class PathPen : BasePen(){
    private var mX = 0f
    private var mY = 0f
    private val TOUCH_TOLERANCE = 4f

    init {
        this.getPaint().strokeWidth = this.getBrushSize()
        this.getPaint().color = this.getColor()
    }

    override fun onTouchDown(x: Float, y: Float) {
        super.onTouchDown(x,y)
        // Drops anything still left in the shared path before the new stroke starts.
        this.getDrawPath().reset();
        this.getDrawPath().moveTo(x,y)
        this.getCurrentPointInfo().setStartPoint(x,y)
        mX = x
        mY = y
    }

    override fun onTouchMove(x: Float, y: Float) {
        val dx = Math.abs(x - mX)
        val dy = Math.abs(y - mY)
        // For example, with the last point at (0,0), a move to (6,1) passes the check and adds a
        // curve with control (0,0) ending at (3,0.5), and the last point becomes (6,1). A
        // following move to (7,2) has dx = 1 and dy = 1, so it is ignored.
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            val nX = (x + mX) / 2
            val nY = (y + mY) / 2
            this.getDrawPath().quadTo(mX, mY, nX, nY)
            this.getCurrentPointInfo().addCenterPoint(mX, mY, nX, nY)
            mX = x
            mY = y
        }
    }

    override fun onTouchUp(x: Float, y: Float) {
        this.getCurrentPointInfo().setEndPoint(x,y)
        // Joins the last midpoint to the lift point, which the curves alone never reach.
        this.getDrawPath().lineTo(x,y)
        this.getDrawCanvas().drawPath(this.getDrawPath(), getPaint())
        // Once the path is empty, onDraw shows nothing until the next touch down.
        this.getDrawPath().reset()
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.drawPath(this.getDrawPath(), this.getPaint())
    }

    override fun setColor2(color: Int) {
        super.setColor2(color)
        this.getPaint().color = color
    }

    override fun setBrushSize(brushSize: Float) {
        super.setBrushSize(brushSize)
        this.getPaint().strokeWidth = brushSize
    }
}
