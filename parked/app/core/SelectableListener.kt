package app.core

/**
 * Combines Selectable and Function over the same result type R.
 */
interface SelectableListener<R> : Selectable<R>, Function<R>
