/*
 * Gson-mapped tile: vertices stay a raw string; moves may be null.
 */
package collage

import com.google.gson.annotations.SerializedName

data class Tile(
        @SerializedName("vertices") val vertices: String,
        @SerializedName("moves") val moves: List<CenterTile>?
)
