package app.treeframe

import editor.filter.GroupEffectData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ApplyAllFilterCoroutine2(
    private val viewModel: TreeEditorViewModel,
    private val filter: GroupEffectData,
) {

    suspend operator fun invoke() {
        // Filtering runs on Dispatchers.Default. filterResults is assigned on the caller's
        // dispatcher after withContext returns.
        viewModel.filterResults.value = withContext(Dispatchers.Default) {
            viewModel.processor.applyAllFilterCoroutine(filter)
        }
    }
}
