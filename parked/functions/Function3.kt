/*
 * Declares a three-argument callable whose invoke ignores P1–P3 and R, returning Any?.
 */
package functions

interface Function3<P1, P2, P3, R> : Function<R> {
    operator fun invoke(p1: ee.d_2, p2: Any?, p3: Any?): Any?
}
