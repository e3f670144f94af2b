/*
 * Models one polygonal collage tile. It parses template vertices, scales them to the view size,
 * and pushes each edge inward by mInnerSize plus any drag offset, keeping both padded and unpadded
 * corner lists. Edges that lie on interior horizontal or vertical lines become TileMoveState
 * entries. findMovePair matches a dragged segment against those entries, and shiftMove applies the
 * offset and rebuilds the corners. setSize and setViewSize must be called before initFromTile,
 * because updatePoints reads the lateinit mSize and the view dimensions.
 */
package collage

import android.util.Size
import android.util.SizeF
import android.view.View
import kotlin.math.pow
import kotlin.math.sqrt

class PuzzleLayout {
    /**
     * Vertices in template coordinates as parsed by initFromTile; every other point list is
     * derived from these.
     */
    private val mOriginalPoint = ArrayList<PointD>()
    /**
     * Corners in view coordinates after padding and drag offsets, indexed to match mOriginalPoint.
     */
    private val mCurrentPoints = ArrayList<PointD>()
    /**
     * Same corners with drag offsets but without the inner padding; findMovePair matches against
     * these.
     */
    private val mCurrentPointNotPadding = ArrayList<PointD>()
    /**
     * Movable edges, each holding a pair of vertex indices, an orientation and an accumulated
     * offset.
     */
    private val mMoves = ArrayList<TileMoveState>()

    private lateinit var mSize: Size

    private var mViewWidth = 0
    private var mViewHeight = 0

    private var mId = View.generateViewId()
    /**
     * Padding distance in view units by which each edge is moved toward the tile's centroid; 0
     * disables padding.
     */
    private var mInnerSize = 5f
    private var mTemplateName = ""
    /**
     * Templates for which the inward flip of the edge normal in updatePoints is skipped.
     */
    private val listName = arrayListOf("icon_5_27", "icon_3_04", "icon_3_02", "icon_6_27", "icon_6_28",)
    /**
     * Templates for which findMovePair skips the overlap check and accepts any collinear move.
     */
    private val listTrains = arrayListOf("icon_3_7", "icon_3_10", "icon_3_17", "icon_4_17",
        "icon_5_15", "icon_5_16", "icon_6_21", "icon_2_12",
        "icon_2_9", "icon_2_10", "icon_2_11",)

    /**
     * Returns the index pair of the first move with the given orientation whose two unpadded
     * endpoints are collinear with points[0] and points[1], or an empty list if none matches.
     * points needs at least two entries.
     */
    fun findMovePair(points: ArrayList<PointD>, orientation: Int): ArrayList<Int> {
        val p1 = points[0]
        val p2 = points[1]
        for (tileMove in mMoves) {
            if (orientation == tileMove.orientation) {
                val moves = tileMove.moves
                val p3 = getCurrentPointNotPadding()[moves[0]]
                val p4 = getCurrentPointNotPadding()[moves[1]]
                val isP1P2ContainsP3 = isCollinear(p1, p2, p3)
                val isP1P2ContainsP4 = isCollinear(p1, p2, p4)
                // The two segments overlap along the move axis when their summed lengths exceed
                // the span between the extreme points. Example: p1=(0,0), p2=(10,0), p3=(5,0),
                // p4=(20,0) gives 10+15=25 > 20, so they overlap; with p3=(12,0) it gives 10+8=18
                // < 20, so they don't.
                val isValidMoves = if (!listTrains.contains(mTemplateName)) {
                    if (orientation != 1) {
                        val left = listOf(p1, p2, p3, p4).minByOrNull { it.x } ?: p1
                        val top = listOf(p1, p2, p3, p4).maxByOrNull { it.x } ?: p3
                        distance(p1, p2) + distance(p3, p4) > distance(left, top)
                    } else {
                        val left = listOf(p1, p2, p3, p4).minByOrNull { it.y } ?: p1
                        val top = listOf(p1, p2, p3, p4).maxByOrNull { it.y } ?: p3
                        distance(p1, p2) + distance(p3, p4) > distance(left, top)
                    }
                } else true
                if (isP1P2ContainsP3 && isP1P2ContainsP4 && isValidMoves) {
                    return arrayListOf(moves[0], moves[1])
                }
            }
        }
        return ArrayList()
    }

    /**
     * These getters hand out the internal lists themselves, so a caller that edits them changes
     * this layout's state.
     */
    fun getCurrentPoints(): ArrayList<PointD> {
        return mCurrentPoints
    }

    fun getCurrentPointNotPadding(): ArrayList<PointD> {
        return mCurrentPointNotPadding
    }

    fun getId(): Int {
        return mId
    }

    fun getMoves(): ArrayList<TileMoveState> {
        return mMoves
    }

    /**
     * Returns the smallest x and smallest y of the padded corners packed into a SizeF; minOf
     * throws on an empty list.
     */
    fun getMinSize(): SizeF {
        val minSize = SizeF(
            mCurrentPoints.minOf { it.x }.toFloat(),
            mCurrentPoints.minOf { it.y }.toFloat()
        )
        return minSize
    }

    fun getBoundingSize(): SizeF {
        return SizeF(
            (mCurrentPoints.maxOf { it.x } - mCurrentPoints.minOf { it.x }).toFloat(),
            (mCurrentPoints.maxOf { it.y } - mCurrentPoints.minOf { it.y }).toFloat()
        )
    }

    /**
     * Rebuilds both corner lists. Each edge i→i+1 becomes a line, which is offset by padding and
     * by any move covering that edge. Adjacent lines are then intersected to get new corners.
     */
    fun updatePoints() {
        val intersectLines = ArrayList<Pair<Line, Vector>>()
        val lines = ArrayList<Line>()
        mCurrentPoints.clear()
        val pointsCopy = ArrayList(mOriginalPoint.map{PointD(it.x, it.y)})
        pointsCopy.forEach {
            mCurrentPoints.add(PointD(it.x / mSize.width * mViewWidth, it.y / mSize.height * mViewHeight))
        }
        val avgX = mCurrentPoints.sumOf { it.x } / mCurrentPoints.size
        val avgY = mCurrentPoints.sumOf { it.y } / mCurrentPoints.size
        mCurrentPoints.forEachIndexed { index, currentPoint ->
            val prePoint = currentPoint
            val nePoint = mCurrentPoints[index]
            val nextPoint = mCurrentPoints[(index + 1) % mCurrentPoints.size]
            var vectorMove: Vector? = null
            getMoves().forEach { tileMoveState ->
                if (tileMoveState.containsAllMoves(arrayListOf(index, (index + 1) % mCurrentPoints.size))) {
                    vectorMove = Vector(tileMoveState.moveX.toDouble(), tileMoveState.moveY.toDouble())
                }
            }
            val innerPoint = PointD(avgX, avgY)
            val miniDistance = mInnerSize
            /*
              dx = y1-y2
              dy = x2-x1
              if distancePoint = sqrt(dx^2 + dy^2)
              -> padding = miniDistance
              miniDistance = sqrt(dx^2 + dy^2)
              dx.dx + dy.dy = miniDistance. miniDistance
              (y1-y2)*(y1-y2) + (x2-x1)*(x2-x1) = miniDistance. miniDistance
              we need to find any (dx, dy) -> ratio: (y1-y2)/(x2-x1) = k (k = 1 is more easy in code (y1-y2, x2-x1))
              (ky2-ky1)*(ky2-ky1) + (x2-x1)*(x2-x1) = miniDistance. miniDistance
              x*x + y*y = distancePadding
              x = y*k
              (y^2)k^2 + y^2 = distancePadding*distancePadding
              y^2(k^2 + 1) = distancePadding*distancePadding
              y = sqrt(distancePadding*distancePadding / (k^2 + 1))
              x = y*k
            */
            var x = miniDistance * miniDistance / ((nePoint.y - nextPoint.y) * (nePoint.y - nextPoint.y) + (nextPoint.x - nePoint.x) * (nextPoint.x - nePoint.x))
            // x is mInnerSize divided by the edge length, so the perpendicular (y1-y2, x2-x1)
            // scaled by x has length mInnerSize. Example: edge (0,0)→(100,0) with mInnerSize 5
            // gives x=0.05 and cut0=(0,5).
            x = sqrt(x)
            // With mInnerSize 0 the scale is 0, which would give a zero vector, so 1 keeps the
            // unscaled perpendicular as the direction.
            if (x == 0.0) x = 1.0
            val cut0 = Vector(0.0, 0.0).apply {
                this.x = x * (nePoint.y - nextPoint.y)
                this.y = x * (nextPoint.x - nePoint.x)
            }
            val line = Line(cut0, PointD(nePoint.x, nePoint.y))
            // inner is where the edge line meets a line through the centroid; comparing the
            // centroid with it shows which side of the edge the centroid lies on.
            val line0 = Line(Vector(line.normalVector.y * -1.0, line.normalVector.x), PointD(innerPoint.x, innerPoint.y))
            val inner = LineIntersector.intersect(line, line0)
            // Use vector normal plus small distance paddingSize.
            var vector = line.normalVector
            // Select left, bottom normal vector if vector and innerPoint.Y towards different (Inverse tile up-right)
            if ((vector.y * (innerPoint.y - inner.y) < 0 || vector.x * (innerPoint.x - inner.x) < 0)) {
                if (!listName.contains(mTemplateName))
                    vector = Vector(vector.x * -1.0, vector.y * -1.0)
            }
            // The padding shift is applied first and the move offset second; both translate the
            // same line object in place.
            if (mInnerSize > 0) line.translate(vector)
            if (vectorMove != null) line.translate(vectorMove!!)
            lines.add(line)
            intersectLines.add(Pair(line, vector))
        }
        // Corner i is the intersection of line i with line i+1, wrapping at the end, so it is the
        // end of edge i, which is vertex i+1.
        mCurrentPoints.clear()
        lines.forEachIndexed { index, current ->
            val point: PointD
            if (index < lines.size - 1) point = LineIntersector.intersect(lines[index], lines[index + 1])
            else point = LineIntersector.intersect(lines[index], lines[0])
            mCurrentPoints.add(PointD(point.x.toFloat().toDouble(), point.y.toFloat().toDouble()))
        }
        // Rotating the last intersection to the front restores the vertex order. Four edges give
        // vertices 1,2,3,0, and after rotation 0,1,2,3.
        val lastPopResult = mCurrentPoints.last()
        mCurrentPoints.remove(lastPopResult)
        mCurrentPoints.add(0, lastPopResult)
        lines.clear()
        // Reverses only the padding translation on the same lines, keeping move offsets, to
        // produce the unpadded corners.
        intersectLines.forEach {
            val line = it.first
            if (mInnerSize > 0) line.translate(Vector(it.second.x * -1, it.second.y * -1))
            lines.add(line)
        }
        mCurrentPointNotPadding.clear()
        lines.forEachIndexed { index, current ->
            val point: PointD
            if (index < lines.size - 1) point = LineIntersector.intersect(lines[index], lines[index + 1])
            else point = LineIntersector.intersect(lines[index], lines[0])
            mCurrentPointNotPadding.add(PointD(point.x.toFloat().toDouble(), point.y.toFloat().toDouble()))
        }
        val lastPopNotPadding = mCurrentPointNotPadding.last()
        mCurrentPointNotPadding.remove(lastPopNotPadding)
        mCurrentPointNotPadding.add(0, lastPopNotPadding)

    }

    /**
     * Parses vertices formatted like "{0,0}:{100,0}:{100,50}", appending points to mOriginalPoint.
     * The size parameter is only used for the border tests and is not stored in mSize.
     */
    fun initFromTile(tileAsset: Tile, size: Size, isMutable: Boolean) {
        tileAsset.vertices.split(":").forEach {
            val stringPoints = it.replace("{", "").replace("}", "").trim().split(",")
            mOriginalPoint.add(PointD(stringPoints[0].trim().toFloat().toDouble(), stringPoints[1].trim().toFloat().toDouble()))
        }
        if (isMutable) {
            // orientation = 1 -> vertical, = 0 -> horizontal
            // prevent move border
            val centerTiles = tileAsset.moves
            mOriginalPoint.forEachIndexed { index, pointD ->
                val prePoint = pointD
                val nextPoint = mOriginalPoint[(index + 1) % mOriginalPoint.size]
                // A horizontal edge (orientation 0) can move only if it isn't on the top border
                // (y=0) or the bottom border (y=size.height). Vertical edges get the same test
                // against x=0 and the width, with orientation 1.
                if (nextPoint.y == prePoint.y && nextPoint.y != 0.0 && nextPoint.y != size.height.toDouble()) {
                    val tileMoveState = TileMoveState()
                    tileMoveState.orientation = 0
                    tileMoveState.setMoves(arrayListOf(index, (index + 1) % mOriginalPoint.size))
                    mMoves.add(tileMoveState)
                } else if (nextPoint.x == prePoint.x && nextPoint.x != 0.0 && nextPoint.x != size.width.toDouble()) {
                    val tileMoveState = TileMoveState()
                    tileMoveState.orientation = 1
                    tileMoveState.setMoves(arrayListOf(index, (index + 1) % mOriginalPoint.size))
                    mMoves.add(tileMoveState)
                }
            }
            // Center-tile moves from the asset are used only when no interior edge was found.
            if (mMoves.isEmpty() && centerTiles != null)
                centerTiles.forEach {
                    val tileMove = TileMoveState()
                    tileMove.applyCenterTile(it)
                    mMoves.add(tileMove)
                }
        }
        updatePoints()
    }

    fun setSize(size: Size) {
        mSize = size
    }

    fun setId(id: Int) {
        mId = id
    }

    fun setInnerSize(innerSize: Float) {
        mInnerSize = innerSize
    }

    fun setTemplateName(name: String) {
        mTemplateName = name
    }

    fun setViewSize(width: Int, height: Int) {
        mViewWidth = width
        mViewHeight = height
    }

    /**
     * Adds the offset to every move whose index pair contains all of movePair, then recomputes the
     * corners.
     */
    fun shiftMove(offsetX: Float, offsetY: Float, movePair: ArrayList<Int>) {
        mMoves.forEach {
            if (it.containsAllMoves(movePair)) {
                it.moveBy(offsetX, offsetY)
            }
        }
        updatePoints()
    }

    companion object {

        /**
         * Treats C as on line AB when one pairwise distance equals exactly the sum of the other
         * two. Example: A(0,0), B(10,0), C(4,0) gives 4+6=10, so it returns true.
         */
        fun isCollinear(pointA: PointD, pointB: PointD, pointC: PointD): Boolean {
            val dist1 = distance(pointA, pointB)
            val dist2 = distance(pointA, pointC)
            val dist3 = distance(pointB, pointC)
            return (
                    (dist1 + dist2) == dist3
                            || (dist1 + dist3) == dist2
                            || (dist2 + dist3) == dist1
                    )
        }

        /**
         * Euclidean distance between the two points.
         */
        fun distance(pointA: PointD, pointB: PointD): Double {
            return sqrt((pointB.x - pointA.x).pow(2) + (pointB.y - pointA.y).pow(2))
        }

    }
}
