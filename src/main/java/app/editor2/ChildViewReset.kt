package app.editor2

import app.extensions.hide

/** Done on the rotate panel: hides the child menu, clears the slot selection and closes the panel. */
class ChildViewReset(private val fragment: FrameEditFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.binding.childView.hide()
        fragment.clearSelectedEditor()
        fragment.resetEditingState()
    }
}
