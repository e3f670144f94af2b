/*
 * Declares a one-argument function that is also a KProperty and has an explicit get.
 */
package app.core

interface ValueMapper<T, V> : kotlin.reflect.KProperty<V>, (T) -> V {
    fun get(arg: T): V
}
