/*
 * Shorthand visibility setters, plus a one-shot hook that reports a view's measured size after
 * layout.
 */
package app.extensions

import android.util.Size
import android.view.View
import android.view.ViewTreeObserver

fun View.setVisible(isVisible: Boolean) {
    this.visibility = if (isVisible) View.VISIBLE else View.GONE
}

fun View.show() {
    this.visibility = View.VISIBLE
}

/**
 * A null receiver returns false.
 */
fun View?.isVisible() = this?.visibility == View.VISIBLE

fun View.hide() {
    this.visibility = View.GONE
}


/**
 * INVISIBLE keeps the view's layout space, while hide and setVisible(false) use GONE and release
 * it.
 */
fun View.showInvisible(isVisible: Boolean) {
    this.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
}

fun View.onLayoutMeasured(action: (size: Size) -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener removes itself first, so action runs only once, with the size from the
            // first global layout.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            action.invoke(Size(measuredWidth, measuredHeight))
        }
    })
}
