package app.treeframe

import com.sydetor.treeframecollage.view.sticker.Sticker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.tree.TreeSave

suspend fun saveTreeFrameCoroutine(viewModel: TreeEditorViewModel, treeItems: ArrayList<TreeSave>, stickers: List<Sticker>, slot: Int, level:Int) {
    val savedResult = viewModel.saveEvent
    val treeEditorRepository = viewModel.processor
    val savedPosition = viewModel.saveProgress
    // The save runs on IO. The result is assigned after returning to the caller's dispatcher, and
    // setting value requires that to be the main thread.
    savedResult.value = withContext(Dispatchers.IO) {
        treeEditorRepository.SaveTreeFrameCoroutine2(savedPosition, slot, level, treeItems, stickers)
    }
}
