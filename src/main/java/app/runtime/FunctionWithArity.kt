/*
 * A Function that also exposes an integer arity.
 */
package app.runtime

interface FunctionWithArity<R> : Function<R> {
    val arity: Int
}
