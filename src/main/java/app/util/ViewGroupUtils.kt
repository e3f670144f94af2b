/*
 * Returns child 0, or throws IndexOutOfBoundsException giving the child count.
 */
package app.util

import android.view.View
import android.view.ViewGroup

fun ViewGroup.firstChild(): View {
    return this.getChildAt(0) ?: throw IndexOutOfBoundsException("Index: 0, Size: ${this.childCount}")
}
