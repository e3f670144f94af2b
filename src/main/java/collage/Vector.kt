/*
 * Mutable two-dimensional double vector with value equality and a matching hash.
 */
package collage

class Vector(var x: Double, var y: Double) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Vector) return false

        // Double.compare makes NaN equal NaN and keeps 0.0 distinct from -0.0.
        if (java.lang.Double.compare(other.x, x) != 0) return false
        return java.lang.Double.compare(other.y, y) == 0

    }

    override fun hashCode(): Int {
        var result: Int
        var temp: Long
        temp = java.lang.Double.doubleToLongBits(x)
        // Folds each coordinate's 64-bit pattern into an int, consistent with equals.
        result = (temp xor (temp ushr 32)).toInt()
        temp = java.lang.Double.doubleToLongBits(y)
        result = 31 * result + (temp xor (temp ushr 32)).toInt()
        return result
    }

    override fun toString(): String {
        return "Vector{" +
                "x=" + x +
                ", y=" + y +
                '}'.toString()
    }
}
