/*
 * Holds a collage template as a list of PuzzleLayout tiles and tracks one selected tile.
 * applyCollageItem must run first: it parses the template size, rebuilds the tile list and clears
 * the selection. View size and inner spacing are pushed to every tile, and each tile then
 * recomputes its points. Several id lookups also change the selected tile, and buildPath,
 * getEdgeLabels and collectLinkedManagers read that selection. moveAndSnap gathers the dragged
 * edge, every tile sharing it and tiles linked to those, then shifts them all only if MIN_SIZE
 * clearance remains.
 */
package collage

import android.graphics.Path
import android.graphics.PointF
import android.util.Size
import android.util.SparseArray
import androidx.core.util.forEach
import kotlin.math.roundToInt

class CollageLayout {
    private var mViewHeight = 0
    private var mViewWidth = 0
    /**
     * Set only by applyCollageItem, so getSize before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mSize: Size
    private var mInnerSize = 5f
    private var mOuterSize = 5
    private val mPointManagers = ArrayList<PuzzleLayout>()
    /**
     * Null until an id lookup succeeds; applyCollageItem resets it because the old tiles are
     * discarded.
     */
    private var mCurrentPointManager: PuzzleLayout? = null
    private var mEnableDrag = false
    private var mEnableRound = false
    private var mTemplateName: String = ""

    /**
     * Only the stored value changes; existing tiles keep their spacing until setInnerSize or
     * applyCollageItem passes a value to them.
     */
    fun resetInnerSize() {
        this.mInnerSize = 5f
    }

    fun setInnerSize(innerSize: Float) {
        mInnerSize = innerSize
        for (manager in mPointManagers) {
            manager.setInnerSize(mInnerSize)
            manager.updatePoints()
        }
    }

    fun setOuterSize(outerSize: Int) {
        mOuterSize = outerSize
    }

    /**
     * Stored for tiles built later by applyCollageItem, and pushed to existing tiles, which then
     * recompute their points.
     */
    fun setViewSize(width: Int, height: Int) {
        mViewWidth = width
        mViewHeight = height
        mPointManagers.forEach {
            it.setViewSize(mViewWidth, mViewHeight)
            it.updatePoints()
        }
    }

    fun getSize(): Size {
        return mSize
    }

    /**
     * Emits one label per move of the selected tile, at the midpoint of the move's first two point
     * indices. Returns an empty list when nothing is selected, and skips moves with no indices.
     */
    fun getEdgeLabels(): ArrayList<CenterPoint> {
        if (mCurrentPointManager == null) return arrayListOf()
        val labels = ArrayList<CenterPoint>()
        val current = mCurrentPointManager!!
        val pointList = current.getCurrentPoints()
        current.getMoves().forEach {
            val moves = it.moves
            if (moves.isEmpty()) return@forEach
            val orientation = it.orientation
            // Points (0,0) and (100,200) give midpoint (50,100).
            var point = PointF(((pointList[moves[0]].x + pointList[moves[1]].x) / 2).toFloat(), ((pointList[moves[0]].y + pointList[moves[1]].y) / 2).toFloat())
            val angle = if (orientation == 0) {
                // With points (0,0) and (100,200): max y 200 minus mid y 100 is 100, divided by
                // mid x 50 gives 2, atan is about 63.43°, so the angle is about 26.57°, and
                // 116.57° after the +90 below.
                90 - Math.toDegrees(Math.atan((maxOf(pointList[moves[0]].y, pointList[moves[1]].y) - point.y) / ((pointList[moves[0]].x + pointList[moves[1]].x) / 2)))
            } else {
                // Same formula with x and y swapped and without subtracting from 90.
                Math.toDegrees(Math.atan((maxOf(pointList[moves[0]].x, pointList[moves[1]].x) - point.x) / ((pointList[moves[0]].y + pointList[moves[1]].y) / 2)))
            }.toFloat()
            labels.add(CenterPoint(point, it.id, angle + 90))
        }
        return labels
    }

    /**
     * Most recently added tile, or null when the list is empty.
     */
    fun getLastPointManager(): PuzzleLayout? {
        if (mPointManagers.size > 0) {
            return mPointManagers[mPointManagers.size - 1]
        }
        return null
    }

    /**
     * Traces the selected tile's current points in order as one closed polygon; an empty Path when
     * nothing is selected.
     */
    fun buildPath(): Path {
        if (mCurrentPointManager == null) return Path()
        val path = Path()
        val current = mCurrentPointManager!!
        current.getCurrentPoints().forEachIndexed { index, point ->
            if (index == 0) {
                path.moveTo(point.x.toFloat(), point.y.toFloat())
            } else {
                path.lineTo(point.x.toFloat(), point.y.toFloat())
            }
        }
        path.close()
        return path
    }

    fun getPointManager(index: Int): PuzzleLayout {
        return mPointManagers[index]
    }

    /**
     * Looks up the first tile with this id without touching the selection.
     */
    fun findPointManager(id: Int): PuzzleLayout? {
        return mPointManagers.find { it.getId() == id }
    }

    /**
     * Selects the found tile as a side effect; an unknown id returns (0,0) and leaves the
     * selection unchanged. Width 12.5 rounds to 13.
     */
    fun getRoundedSizeById(selectId: Int): Pair<Int, Int> {
        val pointManager = mPointManagers.find { it.getId() == selectId } ?: return Pair(0, 0)
        mCurrentPointManager = pointManager
        val size = pointManager.getMinSize()
        return Pair(size.width.roundToInt(), size.height.roundToInt())
    }

    /**
     * Same as getRoundedSizeById but uses the bounding size and returns Size(0,0) for an unknown
     * id.
     */
    fun getSizeById(selectId: Int): Size {
        val pointManager = mPointManagers.find { it.getId() == selectId } ?: return Size(0, 0)
        mCurrentPointManager = pointManager
        val size = pointManager.getBoundingSize()
        return Size(size.width.roundToInt(), size.height.roundToInt())
    }

    /**
     * The id must exist: otherwise the selection becomes null and the !! throws
     * NullPointerException.
     */
    fun selectPointsById(selectId: Int): ArrayList<PointD> {
        mCurrentPointManager = mPointManagers.find { it.getId() == selectId }
        return mCurrentPointManager!!.getCurrentPoints()
    }

    /**
     * Unlike setCurrentPointManager, an unknown id clears the selection; the result reports
     * whether a tile was found.
     */
    fun selectPointManager(id: Int): Boolean {
        val result = mPointManagers.find { it.getId() == id }
        mCurrentPointManager = result
        return result != null
    }

    /**
     * Takes the two points at secondPair in matchedPointManager, asks every other tile for an edge
     * matching them in this orientation, records each newly found tile with its indices and
     * recurses from it. The indexOfKey check records each tile here at most once, which ends the
     * recursion. secondPair needs at least two indices.
     */
    fun collectLinkedManagers(matchedPointManager: PuzzleLayout, orientation: Int, secondPair: ArrayList<Int>, movesToMove: SparseArray<Pair<PuzzleLayout, ArrayList<Int>>>) {
        val pointPair = arrayOf(matchedPointManager.getCurrentPointNotPadding()[secondPair[0]], matchedPointManager.getCurrentPointNotPadding()[secondPair[1]])
        val pointList = arrayListOf(*pointPair)
        for (pointManager in mPointManagers) {
            if (pointManager == mCurrentPointManager || pointManager == matchedPointManager) continue
            // A current manager must be selected while linking
            mCurrentPointManager!!
            val pair = pointManager.findMovePair(pointList, orientation)
            if (pair.isNotEmpty() && movesToMove.indexOfKey(pointManager.getId()) < 0) {
                movesToMove.put(pointManager.getId(), Pair(pointManager, pair))
                collectLinkedManagers(pointManager, orientation, pair, movesToMove)
            }
        }
    }

    /**
     * Returns silently if the tile or its move id is missing. Orientation 1 moves along x using
     * moveBridX; any other value moves along y using moveBridY, and the other delta is ignored. A
     * move is accepted whole or rejected whole, never clamped.
     */
    fun moveAndSnap(moveBridX: Float, moveBridY: Float, pointManagerId: Int, currentMoveId: Int) {
        val current = mPointManagers.find { it.getId() == pointManagerId } ?: return
        mCurrentPointManager = current
        val currentMove = current.getMoves().find { it.id == currentMoveId } ?: return
        val pair = currentMove.moves
        val orientation = currentMove.orientation
        val pointList = ArrayList<PointD>()
        val points = mCurrentPointManager!!.getCurrentPointNotPadding()
        for (index in pair) {
            val point = points[index]
            // Coordinates of the dragged edge; they bound the move and are matched against other
            // tiles.
            pointList.add(PointD(point.x, point.y))
        }
        val movesToMove = SparseArray<Pair<PuzzleLayout, ArrayList<Int>>>()
        // The dragged tile is included so its own edge shifts and its remaining points count as
        // obstacles.
        movesToMove.put(mCurrentPointManager!!.getId(), Pair(mCurrentPointManager!!, pair))
        for (pointManager in mPointManagers) {
            if (pointManager == mCurrentPointManager) continue
            mCurrentPointManager!!
            val findPair = pointManager.findMovePair(pointList, orientation)
            if (findPair.isNotEmpty()) {
                movesToMove.put(pointManager.getId(), Pair(pointManager, findPair))
                collectLinkedManagers(pointManager, orientation, findPair, movesToMove)
            }
        }
        if (orientation == 1) {
            // A zero delta falls into the left branch and shifts by zero if the check passes.
            if (moveBridX > 0) {
                // Find furthest right point that's moving
                val maxMovingPoint = pointList.maxOf { it.x }

                // Find closest point that's not moving and further right than the moving point
                val nonMovingPoints = ArrayList<Double>()
                // Obstacles are points of involved tiles that are not in their moving index list
                // and lie right of the moving edge; tiles outside movesToMove are not checked.
                movesToMove.forEach { _, value ->
                    value.first.getCurrentPointNotPadding().forEachIndexed { index, point ->
                        if (value.second.find { it == index } == null && point.x > maxMovingPoint) {
                            nonMovingPoints.add(point.x)
                        }
                    }
                }

                // If no non-moving points found on right, allow movement up to view boundary
                val minNonMovingPoint = nonMovingPoints.minOrNull() ?: (mViewWidth.toFloat() + MIN_SIZE)

                // Allow moving right until moving point reaches MIN_SIZE from closest non-moving point
                if (maxMovingPoint + moveBridX < minNonMovingPoint - MIN_SIZE) {
                    movesToMove.forEach { _, value -> value.first.shiftMove(moveBridX, 0f, value.second) }
                }
            } else {
                // Find furthest left point that's moving
                val minMovingPoint = pointList.minOf { it.x }

                // Find closest point that's not moving and further left than the moving point 
                val nonMovingPoints = ArrayList<Double>()
                movesToMove.forEach { _, value ->
                    value.first.getCurrentPointNotPadding().forEachIndexed { index, point ->
                        if (value.second.find { it == index } == null && point.x < minMovingPoint) {
                            nonMovingPoints.add(point.x)
                        }
                    }
                }

                // If no non-moving points found on left, allow movement up to view boundary
                val maxNonMovingPoint = nonMovingPoints.maxOrNull() ?: -MIN_SIZE

                // Allow moving left until moving point reaches MIN_SIZE from closest non-moving point
                if (minMovingPoint + moveBridX > maxNonMovingPoint + MIN_SIZE) {
                    movesToMove.forEach { _, value -> value.first.shiftMove(moveBridX, 0f, value.second) }
                }
            }
            
        } else {
            if (moveBridY > 0) {
                // Find furthest bottom point that's moving
                val maxMovingPoint = pointList.maxOf { it.y }

                // Find closest point that's not moving and further down than the moving point
                val nonMovingPoints = ArrayList<Double>()
                movesToMove.forEach { _, value ->
                    value.first.getCurrentPointNotPadding().forEachIndexed { index, point ->
                        if (value.second.find { it == index } == null && point.y > maxMovingPoint) {
                            nonMovingPoints.add(point.y)
                        }
                    }
                }

                // If no non-moving points found below, allow movement up to view boundary
                val minNonMovingPoint = nonMovingPoints.minOrNull() ?: (mViewHeight.toFloat() + MIN_SIZE)

                // Allow moving down until moving point reaches MIN_SIZE from closest non-moving point
                if (maxMovingPoint + moveBridY < minNonMovingPoint - MIN_SIZE) {
                    movesToMove.forEach { _, value ->
                        val (movesToMoveCollage, moves) = value
                        movesToMoveCollage.shiftMove(0f, moveBridY, moves)
                    }
                }
            } else {
                // Find furthest top point that's moving
                val minMovingPoint = pointList.minOf { it.y }

                // Find closest point that's not moving and further up than the moving point
                val nonMovingPoints = ArrayList<Double>()
                movesToMove.forEach { _, value ->
                    value.first.getCurrentPointNotPadding().forEachIndexed { index, point ->
                        if (value.second.find { it == index } == null && point.y < minMovingPoint) {
                            nonMovingPoints.add(point.y)
                        }
                    }
                }

                // If no non-moving points found above, allow movement up to view boundary
                val maxNonMovingPoint = nonMovingPoints.maxOrNull() ?: -MIN_SIZE

                // Allow moving up until moving point reaches MIN_SIZE from closest non-moving point
                if (minMovingPoint + moveBridY > maxNonMovingPoint + MIN_SIZE) {
                    movesToMove.forEach { _, value ->
                        val (movesToMoveCollage, moves) = value
                        movesToMoveCollage.shiftMove(0f, moveBridY, moves)
                    }
                }
            }
        }
    }

    /**
     * An unknown id leaves the current selection unchanged.
     */
    fun setCurrentPointManager(id: Int) {
        val current = mPointManagers.find { it.getId() == id }
        mCurrentPointManager = current ?: return
    }
    
    /**
     * The size string is stripped of braces and split on commas: "{1080, 1920}" gives
     * Size(1080,1920). A null size throws NullPointerException, fewer than two parts
     * IndexOutOfBoundsException, and non-integers NumberFormatException. Parsing runs before the
     * list is cleared, so a failure keeps the old tiles, though the drag, round and name fields
     * are already overwritten.
     */
    fun applyCollageItem(collageItem: CollageItem) {
        mEnableDrag = collageItem.enableDrag
        mEnableRound = collageItem.enableRound
        mTemplateName = collageItem.name ?: ""
        val array = collageItem.size!!.replace("{", "").replace("}", "").trim().split(",")
        mSize = Size(array[0].trim().toInt(), array[1].trim().toInt())
        val list = collageItem.tiles
        mPointManagers.clear()
        mCurrentPointManager = null
        list.forEach {
            val puzzleLayout = PuzzleLayout()
            // Each tile receives view size, template name, parsed size and spacing before
            // initFromTile reads the tile data.
            puzzleLayout.setViewSize(mViewWidth, mViewHeight)
            puzzleLayout.setTemplateName(mTemplateName)
            puzzleLayout.setSize(mSize)
            puzzleLayout.setInnerSize(mInnerSize)
            puzzleLayout.initFromTile(it, mSize, mEnableDrag)
            mPointManagers.add(puzzleLayout)
        }
    }
    
    companion object {
        /**
         * Minimum gap kept between a moving edge and the nearest fixed point, also the margin used
         * for the view boundaries.
         */
        const val MIN_SIZE = 150.0
    }
}
