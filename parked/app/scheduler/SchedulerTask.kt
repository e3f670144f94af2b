/*
 * Base for queued work: a Runnable with mutable submission time and task context, defaulting to 0
 * and non-blocking.
 */
package app.scheduler

@Suppress("CanBeParameter", "MemberVisibilityCanBePrivate")
abstract class SchedulerTask(
        @JvmField var submissionTime: Long,
        @JvmField var taskContext: RatioClickListener,
        ) : Runnable {

    constructor() : this(0L, SchedulerContexts.nonBlocking)
}
