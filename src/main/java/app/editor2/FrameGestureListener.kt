package app.editor2

import android.view.GestureDetector
import android.view.MotionEvent
import app.extensions.hide
import app.extensions.show
import com.sydetor.treeframecollage.view.editor.TreeEditorView

/**
 * Taps on a slot of the frame editor (twin of app.editor.EditorGestureListener): in filter mode a
 * tap picks the slot the filter applies to; otherwise it selects the slot and opens the child menu
 * (slot with a photo) or the photo picker (empty slot).
 */
class FrameGestureListener(private val fragment: FrameEditFragment, private val view: TreeEditorView) : GestureDetector.SimpleOnGestureListener() {
    override fun onDown(e: MotionEvent): Boolean {
        return !view.hasBitmap()
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        if (fragment.filterView.isAttachedToWindow) {
            if (view.hasBitmap()) {
                if (fragment.selectedEditor == view) {
                    // Tapping the selected slot again goes back to the filter of all slots.
                    fragment.filterView.applyGroupEffectData(fragment.viewModel.helper.filter)
                    fragment.clearSelectedEditor()
                } else {
                    fragment.selectEditorAndShowFilter(view)
                }
            } else {
                fragment.selectEditorView(view.id)
                fragment.showPickerPanel()
            }
        } else if (fragment.pickPhotoView.isAttachedToWindow) {
            // With the picker open, a tap only chooses which slot the next photo goes to.
            if (fragment.selectedEditor == view) {
                fragment.clearSelectedEditor()
            } else {
                fragment.selectEditorView(view.id)
            }
        } else if (view.hasBitmap()) {
            if (fragment.selectedEditor == view) {
                fragment.binding.childView.hide()
                fragment.clearSelectedEditor()
            } else {
                fragment.binding.childView.showTopLayout()
                fragment.binding.childView.show()
                fragment.selectEditorView(view.id)
            }
        } else {
            fragment.binding.childView.hide()
            fragment.selectEditorView(view.id)
            fragment.showPickerPanel()
        }
        fragment.binding.editorView.refresh()
        return true
    }
}
