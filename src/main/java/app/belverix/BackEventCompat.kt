/*
 * Copies the four values of a platform BackEvent into plain fields once, at construction, by
 * reading each through BackEventHelper; toString prints all four.
 */
package app.belverix

import android.window.BackEvent

class BackEventCompat(backEvent: BackEvent) {
    val touchX: Float = BackEventHelper.touchXOf(backEvent)
    val touchY: Float = BackEventHelper.touchYOf(backEvent)
    val progress: Float = BackEventHelper.progressOf(backEvent)
    val swipeEdge: Int = BackEventHelper.swipeEdgeOf(backEvent)

    override fun toString(): String {
        return "BackEventCompat{touchX=$touchX, touchY=$touchY, progress=$progress, swipeEdge=$swipeEdge}"
    }
}
