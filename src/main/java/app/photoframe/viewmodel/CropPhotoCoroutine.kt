package app.photoframe.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs the crop for [index] and [path] off the UI thread and posts the resulting bitmap. */
internal class CropPhotoCoroutine(
    private val viewModel: FrameEditorViewModel,
    private val index: Int,
    private val path: String
) {
    suspend fun run() {
        // The crop runs inside withContext. editedBitmap is assigned afterwards, back in the
        // caller's context.
        viewModel.editedBitmap.value = withContext(Dispatchers.Default) {
            viewModel.helper.cropPhoto(index, path)
        }
    }
}
