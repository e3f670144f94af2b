/*
 * Turns taps on one TreeEditorView cell into selection changes on the fragment. What a single tap
 * does depends on three things: whether the filter view is attached, whether the cell holds a
 * bitmap, and whether the pick-photo view is attached. In most cases, tapping the already selected
 * cell deselects it and tapping any other cell selects it.
 */
package app.editor

import android.view.GestureDetector
import android.view.MotionEvent
import app.extensions.hide
import app.extensions.show
import com.sydetor.treeframecollage.view.editor.TreeEditorView

class EditorGestureListener(private val fragment: TreeEditorFragment, private val view: TreeEditorView): GestureDetector.SimpleOnGestureListener(){
    /**
     * Returns true only for a cell without a bitmap; a cell with a photo reports the down event as
     * not handled.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return !view.hasBitmap()
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        // Filter mode with a photo: tapping the selected cell applies group effect data for the
        // processor's selected frame before deselecting, and any other tap goes to
        // onEditorClicked.
        if (fragment.filterView.isAttachedToWindow) {
            if (view.hasBitmap()) {
                if (fragment.selectedEditor != null) {
                    if (fragment.selectedEditor == view) {
                        fragment.filterView.applyGroupEffectData(fragment.viewModel.processor.selectedFrame)
                        fragment.resetEditorSelection()
                    } else {
                        fragment.onEditorClicked(view)
                    }
                } else {
                    fragment.onEditorClicked(view)
                }
            } else {
                // An empty cell in filter mode is selected and the editor view redrawn.
                fragment.selectEditor(view.id)
                fragment.refreshEditorView()
            }
        } else {
            if (view.hasBitmap()) {
                // Without the picker open, selecting a photo cell also shows the child view with
                // its top layout, and tapping the selected one hides it again.
                if(!fragment.pickPhotoView.isAttachedToWindow) {
                    if (fragment.selectedEditor == view) {
                        fragment.binding.childView.hide()
                        fragment.resetEditorSelection()
                    } else {
                        fragment.binding.childView.showTopLayout()
                        fragment.binding.childView.show()
                        fragment.selectEditor(view.id)
                    }
                } else {
                    // With the picker open, only the selection toggles and the child view is left
                    // alone.
                    if (fragment.selectedEditor == view) {
                        fragment.resetEditorSelection()
                    } else {
                        fragment.selectEditor(view.id)
                    }
                }
            } else {
                // An empty cell with no picker hides the child view before it is selected.
                if(!fragment.pickPhotoView.isAttachedToWindow) {
                    fragment.binding.childView.hide()
                    fragment.selectEditor(view.id)
                    fragment.refreshEditorView()
                } else {
                    if (fragment.selectedEditor == view) {
                        fragment.resetEditorSelection()
                    } else {
                        fragment.selectEditor(view.id)
                    }
                }
            }
        }
        // Runs after every branch, and returning true consumes the tap.
        fragment.binding.fitView.refresh()
        return true
    }
}
