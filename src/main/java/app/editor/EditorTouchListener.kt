package app.editor

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.sydetor.treeframecollage.view.editor.TreeEditorView

/**
 * While swapping, touches go on to the click listener (the swap); otherwise taps go to the
 * gesture detector and drags/pinches to the editor.
 */
class EditorTouchListener(
    private val fragment: TreeEditorFragment,
    private val gestureDetector: GestureDetector,
    private val editorView: TreeEditorView,
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (fragment.swapping) {
            return false
        }
        if (gestureDetector.onTouchEvent(event)) {
            return true
        }
        return editorView.handleTouch(event)
    }
}
