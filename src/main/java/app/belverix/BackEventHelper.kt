/*
 * Builds platform BackEvent objects and reads their touch position, progress and swipe edge,
 * giving BackEventCompat one place to reach BackEvent.
 */
package app.belverix

import android.window.BackEvent

object BackEventHelper {
    fun createBackEvent(touchX: Float, touchY: Float, progress: Float, swipeEdge: Int): BackEvent {
        return BackEvent(touchX, touchY, progress, swipeEdge)
    }

    fun progressOf(backEvent: BackEvent) = backEvent.progress
    fun swipeEdgeOf(backEvent: BackEvent) = backEvent.swipeEdge
    fun touchXOf(backEvent: BackEvent) = backEvent.touchX
    fun touchYOf(backEvent: BackEvent) = backEvent.touchY
}
