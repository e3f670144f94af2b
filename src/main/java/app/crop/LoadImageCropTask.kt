/*
 * Loads the preview on the IO dispatcher, capped by maxWidth, then publishes it on the caller's
 * context.
 */
package app.crop

import collage2.BitmapUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadImageCropTask(
    private val viewModel: CropViewModel,
    private val path: String
) {

    suspend fun execute() {
        val bitmap = withContext(Dispatchers.IO) {
            BitmapUtil.loadBitmap(viewModel.maxWidth, path)
        }
        // Setting value directly means execute must resume on the main thread, and a null load is
        // published unchanged.
        viewModel.croppedBitmap.value = bitmap
    }
}
