package app.treeframe

import editor.filter.GroupEffectData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ApplyFilterStickerCoroutine2(
    private val viewModel: TreeEditorViewModel,
    private val idx: Int,
    private val filter: GroupEffectData,
) {

    suspend operator fun invoke() {
        // The work runs on Dispatchers.Default, and filteredBitmap is set on the caller's
        // dispatcher once it returns.
        viewModel.filteredBitmap.value = withContext(Dispatchers.Default) {
            viewModel.processor.ApplyFilterStickerCoroutine(filter, idx)
        }
    }
}
