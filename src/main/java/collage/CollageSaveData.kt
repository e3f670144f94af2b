/*
 * Snapshot of one collage cell for saving: the source path, its left and top offsets, the bitmap
 * width, the view width and height, a corner value, a transform Matrix, a list of points, a
 * drawing Path and the applied effects. All fields are fixed at construction. listPoint is
 * private, yet it still takes part in equals, hashCode and toString.
 */
package collage

import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PointF
import editor.filter.GroupEffectData

class CollageSaveData (
    val path: String,
    val left: Int,
    val top: Int,
    val bitmapW: Int,
    val viewWidth: Int,
    val viewHeight: Int,
    val corner: Float,
    val matrix: Matrix,
    private val listPoint: ArrayList<PointF>,
    val drawPath: Path,
    val groupEffectData: GroupEffectData
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CollageSaveData) return false

        if (path != other.path) return false
        if (left != other.left) return false
        if (top != other.top) return false
        if (bitmapW != other.bitmapW) return false
        if (viewWidth != other.viewWidth) return false
        if (viewHeight != other.viewHeight) return false
        // corner uses compareTo, so NaN equals NaN, consistent with corner.hashCode.
        if (corner.compareTo(other.corner) != 0) return false
        if (matrix != other.matrix) return false
        // listPoint is compared element by element through ArrayList.equals, so point order
        // matters.
        if (listPoint != other.listPoint) return false
        if (drawPath != other.drawPath) return false
        if (groupEffectData != other.groupEffectData) return false

        return true
    }

    override fun hashCode(): Int {
        var result = path.hashCode()
        result = 31 * result + left
        result = 31 * result + top
        result = 31 * result + bitmapW
        result = 31 * result + viewWidth
        result = 31 * result + viewHeight
        result = 31 * result + corner.hashCode()
        result = 31 * result + matrix.hashCode()
        result = 31 * result + listPoint.hashCode()
        result = 31 * result + drawPath.hashCode()
        result = 31 * result + groupEffectData.hashCode()
        return result
    }

    override fun toString(): String {
        return "CollageSaveData(path=$path, left=$left, top=$top, bitmapW=$bitmapW, viewWidth=$viewWidth, viewHeight=$viewHeight, corner=$corner, matrix=$matrix, listPoint=$listPoint, drawPath=$drawPath, groupEffectData=$groupEffectData)"
    }

}
