/*
 * Immutable value holding a PointF, an integer id and an angle, with value-based equality over all
 * three fields and a matching hash.
 */
package collage

import android.graphics.PointF

class CenterPoint(
    val pointF: PointF,
    val id: Int,
    val angle: Float
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CenterPoint) return false

        if (pointF != other.pointF) return false
        if (id != other.id) return false
        // compareTo gives a total order, so NaN angles compare equal and 0.0 differs from -0.0,
        // which matches angle.hashCode.
        if (angle.compareTo(other.angle) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = pointF.hashCode()
        result = 31 * result + id
        result = 31 * result + angle.hashCode()
        return result
    }

    override fun toString(): String {
        return "Center(pointF=$pointF, id=$id, angle=$angle)"
    }
}
