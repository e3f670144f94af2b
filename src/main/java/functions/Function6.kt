/*
 * Six-type-parameter interface extending Function<R>; it declares no invoke method.
 */
package functions

interface Function6<P1, P2, P3, P4, P5, P6, R> : Function<R>
