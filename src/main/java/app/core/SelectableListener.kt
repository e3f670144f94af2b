/*
 * Declares a listener type that is both a KCallable and a Function returning R.
 */
package app.core

interface SelectableListener<R> : kotlin.reflect.KCallable<R>, Function<R>
