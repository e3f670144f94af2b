/*
 * Holds an item's id, integer left and top offsets, a bitmap width, the view's width and height,
 * and a Matrix, with field-by-field equality.
 */
package app.tree

import android.graphics.Matrix

class TreeSave(
    val id: Int,
    val left: Int,
    val top: Int,
    val bitmapW: Int,
    val viewWidth: Int,
    val viewHeight: Int,
    val matrix: Matrix
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TreeSave) return false
        if (id != other.id) return false
        if (left != other.left) return false
        if (top != other.top) return false
        if (bitmapW != other.bitmapW) return false
        if (viewWidth != other.viewWidth) return false
        if (viewHeight != other.viewHeight) return false
        // The Matrix is stored by reference, so later changes to that Matrix object change this
        // object's equality and hash.
        if (matrix != other.matrix) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + left
        result = 31 * result + top
        result = 31 * result + bitmapW
        result = 31 * result + viewWidth
        result = 31 * result + viewHeight
        result = 31 * result + matrix.hashCode()
        return result
    }

    override fun toString(): String {
        return "TreeSave(id=$id, left=$left, top=$top, bitmapW=$bitmapW, viewWidth=$viewWidth, viewHeight=$viewHeight, matrix=$matrix)"
    }
}
