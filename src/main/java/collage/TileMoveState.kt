/*
 * Tracks a tile's move codes, its orientation and its accumulated drag offset; applyCenterTile
 * loads state from a CenterTile, and moveBy adds drag only along the axis that orientation
 * selects.
 */
package collage

import android.view.View

class TileMoveState {
    val moves = arrayListOf<Int>()
    var moveX = 0F
        private set
    var moveY = 0F
        private set
    /**
     * Each instance takes a fresh id from View.generateViewId when it is created.
     */
    val id = View.generateViewId()
    var orientation = 0

    /**
     * Returns true only if every value in positionMove appears in moves; an empty argument gives
     * true.
     */
    fun containsAllMoves(positionMove: ArrayList<Int>): Boolean {
        var allContain = true
        positionMove.forEach { move ->
            var containsMove = false
            moves.forEach {
                if (it == move) {
                    containsMove = true
                    return@forEach
                }
            }
            if (!containsMove) {
                allContain = false
                return@forEach
            }
        }
        return allContain
    }

    fun applyCenterTile(centerTile: CenterTile) {
        orientation = centerTile.orientation
        moves.clear()
        // A position of "0: 3" yields moves [0, 3]; a null position leaves moves empty, and a
        // non-numeric part throws NumberFormatException.
        centerTile.position?.split(":")?.forEach {
            moves.add(it.trim().toInt())
        }
    }

    fun setMoves(list: java.util.ArrayList<Int>) {
        moves.clear()
        moves.addAll(list)
    }

    fun moveBy(dx: Float, dy: Float) {
        // Orientation 1 accumulates dx into moveX; any other value accumulates dy into moveY.
        if (orientation == 1) {
            moveX += dx
        } else {
            moveY += dy
        }

    }
}
