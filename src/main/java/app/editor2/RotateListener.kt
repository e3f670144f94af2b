package app.editor2

/** The rotate wheel of the frame editor: turns the selected slot's photo (twin of app.editor.RotationListener). */
class RotateListener(private val fragment: FrameEditFragment) : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        fragment.selectedEditor?.setRotate(p1)
    }
}
