package collage2

import android.app.Activity
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow

/**
 * Popup window for detecting soft keyboard visibility and height.
 *
 * Uses an invisible popup and records the largest visible bottom seen.
 * When the keyboard opens, the visible bottom moves up;
 * the difference = keyboard height.
 */
class KeyboardHeightPopup(val activity: Activity) : PopupWindow(activity), ViewTreeObserver.OnGlobalLayoutListener {

    companion object {
        const val INITIAL_HEIGHT = 0
    }

    var listener: OnHeightChangedListener? = null
    var maxBottom: Int = 0
    val measureView: View

    init {
        measureView = View(activity)
        setContentView(measureView)
        measureView.viewTreeObserver.addOnGlobalLayoutListener(this)
        setBackgroundDrawable(ColorDrawable(0))
        // Zero width keeps the popup invisible. Full height lets its visible frame track the whole
        // window.
        width = 0
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // Resize mode with the input method needed makes the popup shrink when the keyboard opens,
        // which moves the visible bottom.
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
    }

    interface OnHeightChangedListener {
        fun onHeightChanged(height: Int)
    }

    override fun onGlobalLayout() {
        activity?.let { act ->
            val screenTop = act.window.requireViewById<View>(android.R.id.content).top
            val rect = Rect()
            measureView.getWindowVisibleDisplayFrame(rect)
            val bottom = rect.bottom

            // maxBottom only ever grows, so the first layout must happen with the keyboard closed.
            // For example, a maxBottom of 2000 and a bottom of 1200 report 800.
            if (bottom > maxBottom) {
                maxBottom = bottom
            }

            val height = maxBottom - bottom
            // The listener is called on every layout pass, including with 0 when the keyboard is
            // closed.
            listener?.onHeightChanged(height)
        }
    }
}
