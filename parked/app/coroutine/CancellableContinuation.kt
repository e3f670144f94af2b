/*
 * Keeps one volatile state, changed only by compare-and-set through the shared stateUpdater, so
 * concurrent callers never lock. addWaiter moves the registration marker to a list of proposals
 * and keeps growing that list. onCancel and invoke overwrite any state except completed with the
 * cancelled marker. addWaiter returns 1 when a proposal was added, 2 once cancelled, and 3 when
 * completed or holding a CancelHandler. It treats the initial null as unexpected and throws, so
 * stateReg must be in place before proposals arrive.
 */
package app.coroutine

import core.runtime.CountedSegment
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import jobs.CancellationHandler
import jobs.ContinuationWaiter
import jobs.SegmentWaiter

class CancellableContinuation<R>(
) : CancellationHandler(), CompletionTarget, SegmentWaiter {

    /**
     * The string must name the field exactly, and the field must stay volatile; otherwise
     * newUpdater fails when the class initialises.
     */
    companion object {
        @JvmField
        val stateUpdater =
            AtomicReferenceFieldUpdater.newUpdater(
                CancellableContinuation::class.java,
                Any::class.java,
                "state"
            )
    }

    /**
     * Holds null at first, then one of the ContinuationState markers, a List of proposals, a
     * ContinuationWaiter or a CancelHandler.
     */
    @Volatile
    private var state: Any? = null

    override fun onCancel(cause: Throwable?) {
        while (true) { // lock-free loop on state
            val state = stateUpdater.get(this)
            val update = ContinuationState.stateCancelled
            // Completion is final: cancelling after it leaves the state untouched.
            if (state === ContinuationState.stateCompleted) return
            val newState =
                update
            // The compare is by reference, so a failure means another thread replaced the state
            // between the read and here; the loop reads it again.
            if (stateUpdater.compareAndSet(this, state, newState)) {
                return
            }
        }
    }

    override fun attachToSegment(segment: CountedSegment<*>, index: Int) {

    }

    /**
     * Retries until one compare-and-set wins or a terminal state gives an answer; a lost race in
     * either list branch falls through to the next pass.
     */
    fun addWaiter(proposalUpdate: Any?): Int {
        while (true) {
            val state = stateUpdater.get(this)
            when (state) {
                // a waiter is still active, spin until it changes the state
                is ContinuationWaiter -> continue
                // The first proposal replaces the marker with a one-element list.
                ContinuationState.stateReg ->
                    if (stateUpdater.compareAndSet(
                            this,
                            state,
                            listOf(
                                proposalUpdate
                            )
                        )
                    )
                        return 1
                ContinuationState.stateCompleted -> return 3
                is CancellableContinuation<*>.CancelHandler -> return 3
                is List<*> -> {
                    // Builds a new list instead of changing the shared one, so a thread holding
                    // the old reference never sees it change; for example, [a] plus b gives [a,
                    // b].
                    val update = state + proposalUpdate
                    if (stateUpdater.compareAndSet(this, state, update)) return 1
                }
                ContinuationState.stateCancelled -> return 2
                else -> error("Unexpected state: $state")
            }
        }
    }

    /**
     * Passes the completion value to addWaiter as a proposal; the token is not read.
     */
    override fun tryComplete(impl: Any?, token: Any?): Boolean {
        return addWaiter(impl) == 0
    }

    /**
     * The cast throws ClassCastException for a non-null cause that is not a Throwable.
     */
    override fun invoke(cause: Any?): Any {
        onCancel(cause as Throwable?)
        return Unit
    }

    inner class CancelHandler(
    )
}
