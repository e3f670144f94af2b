/*
 * Holds one item's id, optional bitmap, source path, crop path and group effect data. A shortcut
 * constructor starts from a fresh GroupEffectData, and a factory copies an item under a new id.
 */
package app.tree

import android.graphics.Bitmap
import editor.filter.GroupEffectData

class TreeData(
    val id: Int,
    val bitmap: Bitmap?,
    var groupEffectData: GroupEffectData,
    val path: String?,
    var cropPath: String,
) {
    /**
     * Delegates to the primary constructor with a newly built GroupEffectData.
     */
    constructor(id: Int, bitmap: Bitmap?, path: String?, cropPath: String) : this(
        id,
        bitmap,
        GroupEffectData(),
        path,
        cropPath
    )

    companion object {

        @JvmStatic
        fun withId(old: TreeData, id: Int): TreeData {
            return TreeData(
                id = id,
                path = old.path,
                bitmap = old.bitmap,
                cropPath = old.cropPath,
                groupEffectData = old.groupEffectData
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TreeData) return false

        if (id != other.id) return false
        if (path != other.path) return false
        if (bitmap != other.bitmap) return false
        if (cropPath != other.cropPath) return false
        if (groupEffectData != other.groupEffectData) return false

        return true
    }

    /**
     * cropPath and groupEffectData are vars that feed the hash. Changing either while the object
     * is in a hashed set or is a map key breaks lookups.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + (path?.hashCode() ?: 0)
        result = 31 * result + (bitmap?.hashCode() ?: 0)
        result = 31 * result + cropPath.hashCode()
        result = 31 * result + groupEffectData.hashCode()
        return result
    }

    override fun toString(): String {
        return "TreeData(id=$id, path=$path, bitmap=$bitmap, cropPath=$cropPath, groupEffectData=$groupEffectData)"
    }
}
