/*
 * Owns one CoroutineScheduler, built from the constructor's pool sizes, name and idle keep-alive,
 * and hands every dispatched block to it under the non-blocking task context.
 */
package app.scheduler

import coroutine.CoroutineContext
import coroutines.ExecutorBackedDispatcher

open class ExecutorDispatcher(
    corePoolSize: Int,
    maxPoolSize: Int,
    schedulerName: String,
    idleWorkerKeepAliveNs: Long
) : ExecutorBackedDispatcher() {

    @JvmField
    val scheduler: CoroutineScheduler = CoroutineScheduler(corePoolSize, maxPoolSize, schedulerName, idleWorkerKeepAliveNs)

    // Dispatch method to execute a command on the scheduler
    final override fun dispatch(context: CoroutineContext, block: Runnable) {
        scheduler.dispatch(block, SchedulerContexts.nonBlocking, false)
    }
}
