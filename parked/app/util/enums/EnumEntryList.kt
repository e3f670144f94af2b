/*
 * Wraps an enum's entries array as a read-only list whose lookups use each element's ordinal as
 * its index, so contains and indexOf take constant time without scanning.
 */
package app.util.enums

import app.util.collections.BaseList
import java.io.Serializable

class EnumEntryList<T : Enum<T>>(private val entries: Array<out T>) : BaseList<T>(), EnumEntryContainer<T>, Serializable {
    override val size: Int get() = entries.size

    override fun get(index: Int): T {
        val length = entries.size
        if (index < 0 || index >= length) {
            throw IndexOutOfBoundsException("index: $index, size: $length")
        }
        return entries[index]
    }

    override fun contains(element: T): Boolean {
        // With ordinal 3 and only 2 entries this gives false rather than throwing.
        return element.ordinal.let { it in entries.indices && entries[it] == element }
    }

    override fun indexOf(element: T): Int {
        return element.ordinal.let { index ->
            index.takeIf { it in entries.indices && entries[it] == element } ?: -1
        }
    }

    override fun lastIndexOf(element: T): Int = indexOf(element)
}
