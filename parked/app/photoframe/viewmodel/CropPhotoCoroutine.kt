package app.photoframe.viewmodel

import kotlinx.coroutines.withContext

/** Runs the crop for [index] and [path] off the UI thread and posts the resulting bitmap. */
internal class CropPhotoCoroutine(
    private val viewModel: FrameEditorViewModel,
    private val index: Int,
    private val path: String
) {
    suspend fun run() {
        // CropTask runs inside withContext. cropBitmap is assigned afterwards, back in the
        // caller's context.
        viewModel.cropBitmap.value = withContext(be.t0_2.b) {
            CropTask(viewModel.getHelper(), index, path)
        }
    }
}
