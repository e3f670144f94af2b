/*
 * Holds one sticker, compared by value over id, bitmap, both paths and effect data. Only
 * groupEffectData can be set from outside; id and bitmap have private setters.
 */
package app.sticker

import android.graphics.Bitmap
import editor.filter.GroupEffectData

class ImageStickerModel {

    var id: Int = 0
        private set
    var bitmap: Bitmap? = null
        private set
    private var path: String? = null
    private var originalPath: String? = null

    private var groupEffectData: GroupEffectData? = null

    fun setGroupEffectData(groupEffectData: GroupEffectData) {
        this.groupEffectData = groupEffectData
    }

    /**
     * equals and hashCode cover the same five fields. Calling setGroupEffectData changes both, so
     * a model kept in a hash set or map key must not be updated in place.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageStickerModel) return false

        if (id != other.id) return false
        if (bitmap != other.bitmap) return false
        if (path != other.path) return false
        if (originalPath != other.originalPath) return false
        if (groupEffectData != other.groupEffectData) return false

        return true
    }

    /**
     * Uses a 31-multiplier hash over the fields that equals compares. A null groupEffectData
     * contributes 0, as the other nullable fields do.
     */
    override fun hashCode(): Int {
        // With id 2 and every other field null, the result is 2×31⁴ = 1847042.
        var result = id
        result = 31 * result + (bitmap?.hashCode() ?: 0)
        result = 31 * result + (path?.hashCode() ?: 0)
        result = 31 * result + (originalPath?.hashCode() ?: 0)
        result = 31 * result + (groupEffectData?.hashCode() ?: 0)
        return result
    }

    /**
     * Includes the bitmap's own toString, not its pixels.
     */
    override fun toString(): String {
        return "ImageStickerModel(id=$id, bitmap=$bitmap, path=$path, originalPath=$originalPath, groupEffectData=$groupEffectData)"
    }
}
