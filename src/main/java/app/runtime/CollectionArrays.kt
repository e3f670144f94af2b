/*
 * Copies a collection into an Object array, sizing it from the reported size but trusting the
 * iterator. If the iterator yields fewer elements the result is trimmed, and if it yields more the
 * array grows by about half each time it fills. The one-argument form returns the shared EMPTY
 * array when nothing is copied. The two-argument form reuses the caller's array when the reported
 * size fits, writing a null after the last element when room remains, and otherwise allocates a
 * new array of the same component type.
 */
package app.runtime

import java.util.Arrays

object CollectionArrays {
    @JvmField
    val EMPTY: Array<Any?> = arrayOfNulls(0)

    // Largest size an array is grown to
    private const val MAX_SIZE = 2147483645

    @JvmStatic
    fun toArray(collection: Collection<*>): Array<Any?> {
        val size = collection.size
        var result = EMPTY
        if (size != 0) {
            val iterator = collection.iterator()
            if (iterator.hasNext()) {
                result = arrayOfNulls(size)
                var i = 0
                while (true) {
                    val next = i + 1
                    result[i] = iterator.next()
                    if (next >= result.size) {
                        if (!iterator.hasNext()) {
                            return result
                        }
                        // The collection grew while copying; enlarge by half
                        var newSize = (next * 3 + 1) ushr 1
                        // If the wrapped value still gives no growth, the size is capped at
                        // MAX_SIZE, and once next has reached that cap there is no larger size
                        // left.
                        if (newSize <= next) {
                            newSize = MAX_SIZE
                            if (next >= MAX_SIZE) {
                                throw OutOfMemoryError()
                            }
                        }
                        result = Arrays.copyOf(result, newSize)
                    } else if (!iterator.hasNext()) {
                        // The iterator ended early, so only the first next slots are kept: a
                        // collection that reports 5 but yields 3 returns a 3-element array.
                        result = Arrays.copyOf(result, next)
                        return result
                    }
                    i = next
                }
            }
        }
        return result
    }

    @JvmStatic
    fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
        val size = collection.size
        var i = 0
        if (size == 0) {
            if (array.size > 0) {
                // An empty collection leaves the caller's array as it was except slot 0, which is
                // nulled to mark the end.
                array[0] = null
            }
        } else {
            val iterator = collection.iterator()
            if (iterator.hasNext()) {
                @Suppress("UNCHECKED_CAST")
                var result: Array<Any?> = if (size <= array.size) {
                    array
                } else {
                    // Allocated reflectively so the result keeps the component type of the
                    // caller's array; for example, String[] stays String[].
                    java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
                }
                while (true) {
                    val next = i + 1
                    result[i] = iterator.next()
                    if (next >= result.size) {
                        if (!iterator.hasNext()) {
                            return result
                        }
                        // The collection grew while copying; enlarge by half
                        var newSize = (next * 3 + 1) ushr 1
                        if (newSize <= next) {
                            newSize = MAX_SIZE
                            if (next >= MAX_SIZE) {
                                throw OutOfMemoryError()
                            }
                        }
                        // From here on the result is a grown copy, and the caller's array holds
                        // only the elements written before the growth.
                        result = Arrays.copyOf(result, newSize)
                    } else if (!iterator.hasNext()) {
                        // When copying into the caller's array with room to spare, a null follows
                        // the last element: a 5-slot array given 3 elements gets null at index 3,
                        // and later slots stay as they were.
                        if (result === array) {
                            array[next] = null
                            return array
                        }
                        return Arrays.copyOf(result, next)
                    }
                    i = next
                }
            }
            // Reached when the reported size is nonzero but the iterator yields nothing, which is
            // handled like an empty collection.
            if (array.size > 0) {
                array[0] = null
            }
        }
        return array
    }
}
