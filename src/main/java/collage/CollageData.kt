/*
 * Pairs a bitmap with its id, its current path, its original path and the GroupEffectData applied
 * to it; equality and hashing cover all five fields.
 */
package collage

import android.graphics.Bitmap
import editor.filter.GroupEffectData

class CollageData(
    val id: Int,
    val bitmap: Bitmap,
    var groupEffectData: GroupEffectData,
    val path: String,
    val originalPath: String
) {
    /**
     * Starts the item with a fresh, default GroupEffectData.
     */
    constructor(id: Int, bitmap: Bitmap, path: String, originalPath: String) : this(
        id,
        bitmap,
        GroupEffectData(),
        path,
        originalPath
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CollageData) return false

        if (id != other.id) return false
        if (bitmap != other.bitmap) return false
        if (path != other.path) return false
        if (originalPath != other.originalPath) return false
        if (groupEffectData != other.groupEffectData) return false

        return true
    }

    /**
     * groupEffectData is mutable and feeds the hash, so reassigning it changes hashCode; avoid
     * that while the object is stored in a HashSet or used as a HashMap key.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + bitmap.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + originalPath.hashCode()
        result = 31 * result + groupEffectData.hashCode()
        return result
    }

    override fun toString(): String {
        return "CollageData(id=$id, bitmap=$bitmap, path=$path, originalPath=$originalPath, groupEffectData=$groupEffectData)"
    }
}
