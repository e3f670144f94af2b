/*
 * Describes one collage layout as a JSON-mapped record: drag and rounding flags, four further
 * flags, a name, a size string and the list of Tile definitions. Every setter is private, so only
 * code inside this class can assign the fields, and the annotations name the JSON keys Gson reads
 * and writes. Equality, hashing and toString cover every field.
 */
package collage

import com.google.gson.annotations.SerializedName

class CollageItem {
    @SerializedName("enableDrag")
    var enableDrag = false
        private set

    @SerializedName("enableRound")
    var enableRound = false
        private set

    /**
     * The four private flags are read only by equals, hashCode and toString here.
     */
    @SerializedName("isAbnormity")
    private var isAbnormity = false

    @SerializedName("isIrregular")
    private var isIrregular = false

    @SerializedName("isNewLayout")
    private var isNewLayout = false

    @SerializedName("isProLayout")
    private var isProLayout = false

    @SerializedName("name")
    var name: String? = null
        private set

    @SerializedName("size")
    var size: String? = null
        private set

    /**
     * If tiles was never assigned, equals, hashCode and toString throw
     * UninitializedPropertyAccessException.
     */
    @SerializedName("tiles")
    lateinit var tiles: List<Tile>
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CollageItem) return false

        if (enableDrag != other.enableDrag) return false
        if (enableRound != other.enableRound) return false
        if (isAbnormity != other.isAbnormity) return false
        if (isIrregular != other.isIrregular) return false
        if (isNewLayout != other.isNewLayout) return false
        if (isProLayout != other.isProLayout) return false
        if (name != other.name) return false
        if (size != other.size) return false
        if (tiles != other.tiles) return false

        return true
    }

    override fun hashCode(): Int {
        // Booleans fold in as 1 or 0 and nulls as 0, each step multiplying by 31; enableDrag true
        // and enableRound false gives 31*1+0 = 31 after two steps.
        var result = if (enableDrag) 1 else 0
        result = 31 * result + (if (enableRound) 1 else 0)
        result = 31 * result + (if (isAbnormity) 1 else 0)
        result = 31 * result + (if (isIrregular) 1 else 0)
        result = 31 * result + (if (isNewLayout) 1 else 0)
        result = 31 * result + (if (isProLayout) 1 else 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (size?.hashCode() ?: 0)
        result = 31 * result + tiles.hashCode()
        return result
    }

    override fun toString(): String {
        return "CollageItem(enableDrag=$enableDrag, enableRound=$enableRound, isAbnormity=$isAbnormity, isIrregular=$isIrregular, isNewLayout=$isNewLayout, isProLayout=$isProLayout, name=$name, size=$size, tiles=$tiles)"
    }
}
