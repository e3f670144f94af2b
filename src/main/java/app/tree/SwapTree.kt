/*
 * Pairs an integer id with an optional bitmap and a separate flag saying whether a bitmap is
 * carried. Equality and hashing cover all three fields.
 */
package app.tree

import android.graphics.Bitmap

/**
 *
 * 交换对象
 *
 *
 * @param id 交换对象ID
 * @param bitmap 交换对象bitmap
 * @param isContainsBitmap 是否包含bitmap
 *
 */
class SwapTree(
    val id: Int,
    val bitmap: Bitmap?,
    val isContainsBitmap: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SwapTree) return false
        if (id != other.id) return false
        if (isContainsBitmap != other.isContainsBitmap) return false
        // The flag is compared on its own, so two objects with the same null bitmap but different
        // flags are not equal.
        if (bitmap != other.bitmap) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + (if (isContainsBitmap) 1 else 0)
        result = 31 * result + (bitmap?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SwapTree(id=$id, isContainsBitmap=$isContainsBitmap, bitmap=$bitmap)"
    }
}
