/*
 * Holds a region as a data string of comma-separated "x-y" pairs and scales it from an image's
 * pixel size to a target size as a Coordinate. Only data feeds the conversion. center is used just
 * in equality, hashing and text output.
 */
package app.tree

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ContentCoordinate : Serializable {
    @SerializedName("center")
    private val center: String? = null

    @SerializedName("data")
    private val data: String? = null

    /**
     *
     * @param width 图片的宽度
     * @param height 图片的高度
     * @return [Coordinate] 坐标
     */
    fun toCoordinate(
        targetWidth: Int,
        targetHeight: Int,
        width: Int,
        height: Int
    ): Coordinate {
        // Null data leaves both lists empty, so every edge falls back to 1 and the result has zero
        // width and height.
        var dataList: List<String> = mutableListOf()
        data?.apply {
            dataList = this.split(",")
        }
        val leftList = mutableListOf<Int>()
        val rightList = mutableListOf<Int>()
        // A piece without a dash throws IndexOutOfBoundsException, and a part that is not an
        // integer throws NumberFormatException.
        dataList.forEach {
            val dootList = it.split("-")
            leftList.add(dootList[0].toInt())
            rightList.add(dootList[1].toInt())
        }
        // Edges come from the first and last pairs. For "300-400,100-50" this gives right=300,
        // left=100, bottom=400 and top=50. With width 1000 scaled to 500, that yields start 50 and
        // width 100.
        val right = leftList.firstOrNull() ?: 1
        val left = leftList.lastOrNull() ?: 1
        val bottom = rightList.firstOrNull() ?: 1
        val top = rightList.lastOrNull() ?: 1
        val f_w = width.toFloat()
        val f_target_w = targetWidth.toFloat()
        val f_h = height.toFloat()
        val f_target_h = targetHeight.toFloat()
        // A width or height of zero does not throw; the float division gives Infinity or NaN
        // instead.
        return Coordinate(
            start = left / f_w * f_target_w,
            top = top / f_h * f_target_h,
            width = (right - left) / f_w * f_target_w,
            height = (bottom - top) / f_h * f_target_h
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContentCoordinate) return false
        if (center != other.center) return false
        if (data != other.data) return false
        return true
    }

    override fun hashCode(): Int {
        var result = center?.hashCode() ?: 0
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ContentCoordinate(center=$center, data=$data)"
    }
}
