/*
 * Records one stroke: the pen size, color and type at its start, its start and end points, and its
 * segments in the order they were drawn. Because this is a data class, equals, hashCode and copy
 * use only the three constructor values, not the points.
 */
package app.drawing

import android.graphics.PointF

data class PointInfo(
    private val penSize: Float,
    private val penColor: Int,
    private val penType: PenType
) {
    private val mStartPoint = PointF()
    private val mEndPoint = PointF()
    private val mListCenterPoint = ArrayList<QuadToInfo>()

    fun addCenterPoint(x1: Float, y1: Float, x2: Float, y2: Float){
        mListCenterPoint.add(QuadToInfo(x1,y1,x2,y2))
    }

    /**
     * Returns the list itself, so callers see later additions and can change it.
     */
    fun getCenterPoints() : ArrayList<QuadToInfo>{
        return mListCenterPoint
    }

    fun setEndPoint(x: Float, y: Float){
        mEndPoint.set(x,y)
    }

    fun setStartPoint(x: Float, y: Float){
        mStartPoint.set(x,y)
    }

    fun getStartPoint() : PointF{
        return mStartPoint
    }

    fun getEndPoint() : PointF{
        return mEndPoint
    }

    fun getPenColor() : Int {
        return penColor
    }

    fun getPenSize() : Float {
        return penSize
    }

    fun getPenType() : PenType {
        return penType
    }
}
