/*
 * One recorded segment: the control point x1,y1 and the end point x2,y2 for quadTo.
 */
package app.drawing

data class QuadToInfo(
    private val x1: Float,
    private val y1: Float,
    private val x2: Float,
    private val y2: Float
) {
    fun getX1() : Float{
        return x1
    }

    fun getX2() : Float{
        return x2
    }

    fun getY1() : Float{
        return y1
    }

    fun getY2() : Float{
        return y2
    }
}
