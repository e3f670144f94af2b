package app.editor

class RotationRefreshAction(private val fragment: TreeEditorFragment) : Function0<Unit> {
    override fun invoke() {
        // Turns the selected photo back to 0 degrees.
        fragment.selectedEditor?.let {
            it.setRotate(-it.rotate)
        }
    }
}
