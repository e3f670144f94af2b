package app.crop

import app.extensions.launchIO
import com.sydetor.treeframecollage.ui.crop.CropImageView

/**
 * Crops imagePath to the crop view's rectangle (CropImageTask, off the main thread); the result
 * arrives in croppedPath, a failure in errorMessage. [ratioIndex] is the ratio list's selected
 * index: the crop view's rectangle already follows that ratio.
 */
fun CropViewModel.requestCrop(ratioIndex: Int, cropView: CropImageView) {
    val rect = cropView.cropRect
    val size = cropView.imageSize
    launchIO { CropImageTask(this, rect, size).execute() }
}
