/*
 * Passes each angle to the selected editor's setRotate, and does nothing when no editor is
 * selected.
 */
package app.editor

class RotationListener(private val fragment: TreeEditorFragment) : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        fragment.selectedEditor?.setRotate(p1)
    }
}
