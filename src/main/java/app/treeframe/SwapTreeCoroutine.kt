/*
 * Swaps the two frames on the IO dispatcher, then sets the result on swappedFrames; callers must
 * run on the main thread.
 */
package app.treeframe

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun swapTreeCoroutine(viewModel: TreeEditorViewModel, targetId: Int, sourceId:Int){
    viewModel.swappedFrames.value = withContext(Dispatchers.IO) {
        viewModel.processor.SwapTreeCoroutine2(targetId, sourceId)
    }
}
