/*
 * Iterates a ViewGroup's children by index; remove() deletes the last returned child and steps
 * index back.
 */
package app.util

import android.view.View
import android.view.ViewGroup

class ChildIterator(val group: ViewGroup) : MutableIterator<View> {
    var index = 0
    override fun hasNext() = index < group.childCount
    override fun next() = group.getChildAt(index++) ?: throw IndexOutOfBoundsException()
    override fun remove() = group.removeViewAt(--index)
}
