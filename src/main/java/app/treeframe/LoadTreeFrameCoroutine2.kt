package app.treeframe

import app.tree.TreeItemModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadTreeFrameCoroutine2(
    private val viewModel: TreeEditorViewModel,
    private val treeFrame: TreeItemModel,
) {

    suspend operator fun invoke() {
        // The frame loads on Dispatchers.Default, and croppedBitmap is set on the caller's
        // dispatcher.
        viewModel.croppedBitmap.value = withContext(Dispatchers.Default) {
            viewModel.processor.LoadFrameCoroutine(treeFrame)
        }
    }
}
