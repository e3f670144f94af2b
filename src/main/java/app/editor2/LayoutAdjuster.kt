package app.editor2

/**
 * Size changes of frameZoom (twin of app.editor.ImageLayoutAdjuster): centres the picture
 * vertically and sets the editor view's zoom, never above 1.
 */
class LayoutAdjuster(private val fragment: FrameEditFragment) : Function4<Int, Int, Int, Int, Unit> {
    override fun invoke(srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int) {
        if (fragment.frameData != null) {
            // The picture's container is frameRoot's parent (the tree layout's treeImage).
            val image = fragment.binding.frameRoot.parent as android.view.View
            val width = image.width
            val height = image.height
            if (width != 0 && height != 0) {
                val tmpScale = kotlin.math.min(
                    srcWidth.toFloat() / dstWidth.toFloat(), srcHeight.toFloat() / dstHeight.toFloat()
                )
                val scale = if (tmpScale > 1) 1f else tmpScale
                val marginTop = (srcHeight - height) / 2
                image.y = (if (marginTop >= 0) marginTop else 0).toFloat()
                if (scale == 1f || height > srcHeight || width > srcWidth) {
                    fragment.binding.editorView.setZoom(scale)
                } else {
                    fragment.binding.editorView.setZoom(1f)
                }
            }
        }
    }
}
