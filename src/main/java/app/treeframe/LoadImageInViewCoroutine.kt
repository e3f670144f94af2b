package app.treeframe

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadImageInViewCoroutine(
    private val viewModel: TreeEditorViewModel,
    private val idx: Int?,
    private val path: String,
) {

    suspend operator fun invoke() {
        // idx may be null and is passed on unchanged. bitmap is set on the caller's
        // dispatcher.
        viewModel.bitmap.value = withContext(Dispatchers.Default) {
            viewModel.processor.LoadImageInToViewCoroutine(path, idx)
        }
    }
}
