/*
 * Keeps released objects in a fixed-size array used as a stack, so acquire returns the most
 * recently released instance first. The kind chosen at construction switches release between a
 * plain push and one that first rejects an instance already stored.
 */
package app.pool

import androidx.core.util.Pools.Pool

open class ObjectPool(maxPoolSize: Int, val kind: Int) : Pool<Any> {
    companion object{
        const val TYPE_DEFAULT = 0
    }

    init {
        // A size that is not positive throws IllegalArgumentException before storage is allocated.
        require(maxPoolSize > 0) { "The max pool size must be > 0" }
    }

    val storage = arrayOfNulls<Any?>(maxPoolSize)
    var size = 0

    override fun release(instance: Any): Boolean {
        return when(kind){
            TYPE_DEFAULT -> {
                // When all slots are full, the instance is dropped and false is returned; with a
                // maximum size of 2 and two instances stored, a third release fails.
                if (size < storage.size) {
                    storage[size] = instance
                    size++
                    true
                } else {
                    false
                }
            }
            else -> {
                // Check that the instance is not in the pool.
                check(!storage.any { it === instance }) { "Already in the pool!" }

                if (size < storage.size) {
                    storage[size] = instance
                    size++
                    true
                } else {
                    false
                }
            }
        }
    }

    override fun acquire(): Any? {
        return when(kind){
            TYPE_DEFAULT ->{
                if (size > 0) {
                    val lastItemIndex = size - 1
                    val instance = storage[lastItemIndex]
                    // Clearing the slot drops the pool's reference to the object being handed out.
                    storage[lastItemIndex] = null
                    size = lastItemIndex
                    instance
                } else {
                    null
                }
            }
            else -> {
                if (size > 0) {
                    val lastItemIndex = size - 1

                    @Suppress("UNCHECKED_CAST")
                    val instance = storage[lastItemIndex] as Any
                    storage[lastItemIndex] = null
                    size--
                    instance
                } else {
                    null
                }
            }
        }
    }

}
