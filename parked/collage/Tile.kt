package collage

import cc.b_2

/**
 * moves is nullable, so a tile may have no movable edges.
 */
data class Tile(
        @b_2("vertices") val vertices: String,
        @b_2("moves") val moves: List<CenterTile>?
)
