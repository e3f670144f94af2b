/*
 * Callable taking four nullable Ints and returning Unit, ignoring its type parameters.
 */
package functions

interface Function4<P1, P2, P3, P4, R> : Function<R> {
    operator fun invoke(p1: Int?, p2: Int?, p3: Int?, p4: Int?): Unit
}
