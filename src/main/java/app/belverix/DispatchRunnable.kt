package app.belverix


import androidx.lifecycle.Observer

import com.sydetor.treeframecollage.ui.collage.CollageActivity
import com.sydetor.treeframecollage.ui.editor.EditorActivity

import editor.SaveResultHandler
import app.extensions.show


// kind selects which task is run on target
class DispatchRunnable(val target: Any, val kind: Int) : Runnable
{
    // Every branch casts target without a check.
    override fun run(){
        when (kind){
            8 -> {
                val t = target as CollageActivity
                t.isProcessing = false
            }
            9 -> {
                val t = target as EditorActivity
                t.binding.saveShareView.show()
                t.binding.saveShareView.refreshAds()
                val stickers = t.binding.stickerView.stickers
                val currentBackground = t.backgroundView.getCurrentBackground()
                val listPoints = t.binding.drawView.listPoints
                val bitmap = t.binding.treeEditor.bitmap
                // Nothing is saved when the editor view has no bitmap, yet the save/share view has
                // already been shown above.
                if (bitmap != null) {
                    val width = bitmap.width
                    val viewModel = t.viewModel
                    val imageMatrix = t.binding.treeEditor.imageMatrix
                    val width1 = t.binding.treeEditor.width
                    val height = t.binding.treeEditor.height
                    // The arguments are in this order: editor view height, then its width, then
                    // bitmap width.
                    viewModel.saveImage(height, width1, width, imageMatrix, currentBackground, stickers, listPoints)
                        .observe(t, Observer(SaveResultHandler(t)))
                }
            }
            else -> {
                // Other kinds have no action. The recovered class also held library listeners
                // (dialog, progress bar, emoji, AppLovin, Unity, GL texture loading) and a layout
                // editor save (LayoutEditorFragment, which the program lacks); no code posts them.
            }
        }
    }
}
