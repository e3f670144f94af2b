/*
 * Forwards every dispatched block to the scheduler of ItemPickerPanel.dispatcher, tagged with the
 * blocking task context.
 */
package app.scheduler

import coroutine.CoroutineContext
import coroutines.BaseDispatcher

object DefaultDispatcher : BaseDispatcher() {
    final override fun dispatch(context: CoroutineContext, block: Runnable) {
        ItemPickerPanel.dispatcher.scheduler.dispatch(block, SchedulerContexts.blocking, false)
    }
}
