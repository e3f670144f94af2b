/*
 * Centres the tree image vertically and picks the editor zoom from the source and destination
 * sizes. Nothing happens until treeData is set and treeImage has a laid-out, nonzero size.
 */
package app.editor

class ImageLayoutAdjuster(private val fragment: TreeEditorFragment) : Function4<Int, Int, Int, Int, Unit> {
    override fun invoke(srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int) {
        if (fragment.treeData != null) {
            val width = fragment.binding.treeImage.width
            val height = fragment.binding.treeImage.height

            if (width != 0 && height != 0) {
                // The scale is the smaller of the two source/destination ratios, capped at 1; e.g.
                // a source of 500x800 and a destination of 1000x1000 give min(0.5, 0.8) = 0.5.
                val tmpScale = kotlin.math.min(
                    srcWidth.toFloat() / dstWidth.toFloat(), srcHeight.toFloat() / dstHeight.toFloat()
                )

                val scale = if (tmpScale > 1) {
                    1f
                } else {
                    tmpScale
                }
                // This is half the height the source exceeds the image by, or 0 if it does not;
                // integer division truncates, e.g. 800 and 701 give 49.
                val marginTop = (srcHeight - height) / 2
                val padding = if (marginTop >= 0) {
                    marginTop
                } else {
                    0
                }
                fragment.binding.treeImage.y = padding.toFloat()
                // The zoom becomes the scale only when the laid-out image is wider or taller than
                // the source; in every other case it is 1.
                if (scale == 1f) {
                    fragment.binding.treeEditor.setZoom(scale)
                } else {
                    if (height > srcHeight || width > srcWidth) {
                        fragment.binding.treeEditor.setZoom(scale)
                    } else {
                        val zoom = 1f
                        fragment.binding.treeEditor.setZoom(zoom)
                    }
                }
            }
        }
    }
}
