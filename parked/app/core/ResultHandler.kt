package app.core

/**
 * Two-argument (D, E) -> V function that can also be reset.
 */
interface ResultHandler<D, E, V> : AdjustViewModel<V>, (D, E) -> V {
    fun reset()
}
