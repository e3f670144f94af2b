/*
 * Hides the child view, then clears the selected editor and resets the toolbar.
 */
package app.editor

import app.extensions.hide

class ChildViewAlignAction(private val fragment: TreeEditorFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.binding.childView.hide()
        fragment.resetEditorSelection()
        fragment.resetToolbar()
    }
}
