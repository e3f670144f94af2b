/*
 * Single-argument callable, invoked with call syntax through its operator invoke.
 */
package functions

interface Callback<P1, R> : Function<R> {
    operator fun invoke(p1: P1): R
}
