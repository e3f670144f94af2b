/*
 * Three distinct marker objects; CancellableContinuation compares its state field against them to
 * tell which state it is in.
 */
package app.coroutine

import core.runtime.AndroidLogger

object ContinuationState {
    @JvmField
    val stateReg = AndroidLogger("STATE_REG", 0)
    @JvmField
    val stateCompleted = AndroidLogger("STATE_COMPLETED", 0)
    @JvmField
    val stateCancelled = AndroidLogger("STATE_CANCELLED", 0)
}
