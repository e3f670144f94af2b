package app.belverix

import android.widget.FrameLayout

import androidx.activity.ComponentActivity

import com.sydetor.treeframecollage.view.ChildViewEditor
import com.sydetor.treeframecollage.view.editor.TreeEditorView

import app.tree.TreeSave as FrameImageInfo
import app.editor2.FrameEditFragment as FrameEditorFragment
import app.extensions.hide
import app.extensions.show


// kind selects which task is run on target
class TaskRunnable(val target: Any, val kind: Int) : Runnable
{
    // Every branch casts target without a check, so a kind paired with the wrong target type
    // throws ClassCastException.
    override fun run(){
        when (kind){
            0 -> {
                val t = target as ComponentActivity
                t.invalidateOptionsMenu()
            }
            4 -> {
                val t = target as FrameEditorFragment
                t.binding.saveShareView.refreshAds()
                t.binding.saveShareView.show()
                t.binding.childView.hide()
                val list = ArrayList<FrameImageInfo>()
                val editorImage = t.binding.editorImage
                val childCount = editorImage.childCount
                // Only TreeEditorView children that have a state item with a loaded bitmap are
                // added. Other children, and items without a bitmap, are left out of the list.
                for (i in 0 until childCount) {
                    val childAt = editorImage.getChildAt(i)
                    if (childAt is TreeEditorView) {
                        val item = t.viewModel.helper.layers[childAt.id]
                        // This cast throws if a child's params are not FrameLayout.LayoutParams.
                        // The margins give the child's offset inside editorImage.
                        val params = childAt.layoutParams as FrameLayout.LayoutParams
                        val leftMargin = params.leftMargin
                        val topMargin = params.topMargin
                        if (item != null) {
                            val bitmap = item.bitmap
                            if (bitmap != null) {
                                list.add(
                                    FrameImageInfo(
                                        childAt.id, leftMargin, topMargin, bitmap.width,
                                        childAt.width, childAt.height, childAt.imageMatrix
                                    )
                                )
                            }
                        }
                    }
                }
                val stickers = t.binding.stickerLayer.stickers
                t.viewModel.saveImage(
                    list, stickers, t.binding.frameContainer.width, t.binding.frameContainer.height
                )
            }
            5 -> {
                val t = target as ChildViewEditor
                t.binding.rvItem.scrollToPosition(0)
            }
            else -> {
                // Other kinds have no action. The recovered class also held library listeners
                // (toolbar, text field, executor, AppLovin, GL texture loading, state sync); no
                // code posts them.
            }
        }
    }
}
