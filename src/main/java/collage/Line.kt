/*
 * A line stored as a normal vector plus a point; translate moves only the point.
 */
package collage

class Line(val normalVector: Vector, point: PointD) {
    var point: PointD = point
        private set

    fun translate(vector: Vector) {
        point = PointD(point.x + vector.x, point.y + vector.y)
    }
}
