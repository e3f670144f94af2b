/*
 * Declares a two-argument function that is also a KProperty of its result, with a reset.
 */
package app.core

interface ResultHandler<D, E, V> : kotlin.reflect.KProperty<V>, (D, E) -> V {
    fun reset()
}
