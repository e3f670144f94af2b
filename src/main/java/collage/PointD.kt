/*
 * Immutable double-precision point with value equality.
 */
package collage

class PointD(val x: Double, val y: Double) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PointD) return false

        // compareTo treats NaN as equal to itself and 0.0 as different from -0.0, keeping equals
        // in line with Double.hashCode.
        if (x.compareTo(other.x) != 0) return false
        if (y.compareTo(other.y) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result: Int = x.hashCode()
        result = 31 * result + y.hashCode()
        return result
    }

    override fun toString(): String {
        return "PointD(x=$x, y=$y)"
    }
}
