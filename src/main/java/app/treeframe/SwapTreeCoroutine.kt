package app.treeframe

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun swapTreeCoroutine(viewModel: TreeEditorViewModel, slot: Int, level:Int){
    val effectData = viewModel.swappedFrames
    val treeEditorRepository = viewModel.processor
    // Swap work runs on IO. Assigning value needs the caller to be on the main thread.
    effectData.value = withContext(Dispatchers.IO) {
        treeEditorRepository.SwapTreeCoroutine2(slot, level)
    }
}
