package app.editor2

/** Reset on the rotate panel: turns the selected slot's photo back to 0 degrees. */
class RotateRefresh(private val fragment: FrameEditFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.selectedEditor?.let {
            it.setRotate(-it.rotate)
        }
    }
}
