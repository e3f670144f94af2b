/*
 * Adapts a plain Runnable so it carries a submission time and task context through the scheduler
 * queues.
 */
package app.scheduler

import coroutines.DebugStrings

/**
 * Wraps a [Runnable] block as a [SchedulerTask].
 */
class RunnableTask(
        @JvmField val block: Runnable,
        submissionTime: Long,
        taskContext: RatioClickListener
) : SchedulerTask(submissionTime, taskContext) {

    final override fun run() {
        block.run()
    }

    /**
     * Debug text: block class name, identity hex address, submission time and context.
     */
    final override fun toString(): String =
            "Task[" + block.javaClass.simpleName + "@" + DebugStrings.hexAddress(block) + ", $submissionTime, $taskContext]"
}
