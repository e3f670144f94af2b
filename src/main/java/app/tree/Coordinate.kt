/*
 * Holds an immutable float rectangle given by its start and top edges plus its width and height,
 * and compares by value.
 */
package app.tree

/**
 *
 * 坐标
 *
 */
class Coordinate(
    val start: Float,
    val top: Float,
    val width: Float,
    val height: Float
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Coordinate) return false
        // Using compareTo instead of == makes NaN equal to NaN and makes 0.0 differ from -0.0,
        // which matches Float.hashCode below.
        if (start.compareTo(other.start) != 0) return false
        if (top.compareTo(other.top) != 0) return false
        if (width.compareTo(other.width) != 0) return false
        if (height.compareTo(other.height) != 0) return false
        return true
    }

    override fun hashCode(): Int {
        var result = start.hashCode()
        result = 31 * result + top.hashCode()
        result = 31 * result + width.hashCode()
        result = 31 * result + height.hashCode()
        return result
    }

    override fun toString(): String {
        return "Coordinate(start=$start, top=$top, width=$width, height=$height)"
    }
}
