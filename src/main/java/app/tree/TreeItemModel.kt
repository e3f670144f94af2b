/*
 * Serializable record of one frame entry: an id, a path, a number, a list of content regions, a
 * width, a height and a VIP flag, compared field by field.
 */
package app.tree

import java.io.Serializable

class TreeItemModel : Serializable {
    /**
     * Every lateinit field must be assigned before equals, hashCode or toString runs, or the call
     * throws UninitializedPropertyAccessException.
     */
    lateinit var id: String

    lateinit var path: String

    var number: Int = 0

    lateinit var coordinates: ArrayList<ContentCoordinate>

    var width = 0

    var height = 0

    var isVip = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TreeItemModel) return false
        if (id != other.id) return false
        if (path != other.path) return false
        if (number != other.number) return false
        // List equality delegates to ContentCoordinate.equals, so regions match by their center
        // and data strings, in the same order.
        if (coordinates != other.coordinates) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (isVip != other.isVip) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + number
        result = 31 * result + coordinates.hashCode()
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + (if (isVip) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "TreeItemModel(id=$id, path=$path, number=$number, coordinates=$coordinates, width=$width, height=$height, isVip=$isVip)"
    }
}
