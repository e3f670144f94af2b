/*
 * No-argument callable returning R, invoked with call syntax through operator invoke.
 */
package functions

interface Function0<R> : Function<R> {
    operator fun invoke(): R
}
