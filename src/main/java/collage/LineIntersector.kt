/*
 * Finds where two lines cross, each written as normal·X = normal·point, by solving the 2×2 system
 * with Cramer's rule.
 */
package collage

object LineIntersector {
    @JvmStatic
    fun intersect(a: Line, b: Line): PointD {
        // For a with normal (1,0) through (2,5) and b with normal (0,1) through (7,3): x = 2/1 = 2
        // and y = -3/-1 = 3. Parallel normals give zero denominators, which produce Infinity or
        // NaN rather than an exception.
        val x = (
                (a.point.x * a.normalVector.x + a.point.y * a.normalVector.y) * b.normalVector.y
                        - (b.point.x * b.normalVector.x + b.point.y * b.normalVector.y) * a.normalVector.y)
            .div(b.normalVector.y * a.normalVector.x - a.normalVector.y * b.normalVector.x)
        val y = (
                (a.point.x * a.normalVector.x + a.point.y * a.normalVector.y) * b.normalVector.x
                        - (b.point.x * b.normalVector.x + b.point.y * b.normalVector.y) * a.normalVector.x)
            .div(b.normalVector.x * a.normalVector.y - b.normalVector.y * a.normalVector.x)
        return PointD(
            x,
            y
        )
    }
}
