package app.editor

class RotationRefreshAction(private val fragment: TreeEditorFragment) : Function0<Unit> {
    override fun invoke() {
        // Writing the current angle back runs the rotate setter again without changing the value;
        // a null selection or angle skips it.
        fragment.selectedEditor?.rotate?.let {
            fragment.selectedEditor?.rotate = it
        }
    }
}
