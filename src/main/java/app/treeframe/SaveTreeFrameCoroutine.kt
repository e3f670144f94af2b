/*
 * Runs the processor's save on the IO dispatcher, reporting through saveProgress, and then sets
 * the result on saveEvent. That setter needs the main thread, so the caller must run there.
 */
package app.treeframe

import com.sydetor.treeframecollage.view.sticker.Sticker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.tree.TreeSave

suspend fun saveTreeFrameCoroutine(viewModel: TreeEditorViewModel, treeItems: ArrayList<TreeSave>, stickers: List<Sticker>, width: Int, height:Int) {
    viewModel.saveEvent.value = withContext(Dispatchers.IO) {
        viewModel.processor.SaveTreeFrameCoroutine2(viewModel.saveProgress, width, height, treeItems, stickers)
    }
}
