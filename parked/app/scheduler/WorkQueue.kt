package app.scheduler

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import java.util.concurrent.atomic.AtomicReferenceArray
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

// Bounded task queue backed by a ring buffer of 128 slots.
class WorkQueue {

    @Volatile
    private var lastScheduledTask: Any? = null

    @Volatile
    private var producerIndex = 0

    @Volatile
    private var consumerIndex = 0

    @Volatile
    private var blockingTasksInBuffer = 0

    @JvmField
    val buffer: AtomicReferenceArray<SchedulerTask?> = AtomicReferenceArray(128)

    /**
     * Adds the task to the buffer; returns the task back when the buffer is full, otherwise null.
     */
    fun addLast(task: SchedulerTask): SchedulerTask? {
        // Full at 127 pending tasks, one short of 128 slots. The task is handed back to the caller
        // instead of being stored.
        if (producerIndexUpdater.get(this) - consumerIndexUpdater.get(this) == 127) {
            return task
        }
        // The blocking count is raised before the task is visible, so poll's decrement cannot come
        // first and drive it negative.
        if (task.taskContext.getType() == 1) {
            blockingTasksUpdater.incrementAndGet(this)
        }
        // Indices grow without bound; the 0x7f mask maps them onto 128 slots, e.g. 130 becomes 2.
        val index = producerIndexUpdater.get(this) and 0x7f
        // Wait until the slot has been released by a consumer
        while (buffer.get(index) != null) {
            // A consumer may have advanced the index without yet clearing the slot, so the
            // producer yields until it does.
            Thread.yield()
        }
        // A lazy write is enough here: the following producer-index increment is a volatile write
        // that publishes the slot.
        buffer.lazySet(index, task)
        producerIndexUpdater.incrementAndGet(this)
        return null
    }

    /**
     * Retrieves and removes task from the head of the queue
     */
    fun poll(): SchedulerTask? {
        // Loops only when another consumer wins the index CAS or the claimed slot is already
        // empty.
        while (true) {
            // Read consumer index **before** reading producer
            val consumerIndex = consumerIndexUpdater.get(this)
            // Queue is empty
            if (consumerIndex - producerIndexUpdater.get(this) == 0) return null
            // A claimed slot found null was emptied by tryExtract, so the loop moves on to the
            // next index.
            val index = consumerIndex and 0x7f
            // Try to claim index
            if (consumerIndexUpdater.compareAndSet(this, consumerIndex, consumerIndex + 1)) {
                // Element is claimed
                val value = buffer.getAndSet(index, null) ?: continue
                if (value.taskContext.getType() == 1) {
                    blockingTasksUpdater.decrementAndGet(this)
                }
                return value
            }
        }
    }

    /**
     * Removes the task at [index] if its blocking mode matches [blocking].
     */
    fun tryExtract(index: Int, blocking: Boolean): SchedulerTask? {
        // The index is masked here, so raw producer or consumer values work. The consumer index is
        // not advanced.
        val slot = index and 0x7f
        val task = buffer.get(slot)
        if (task != null && (task.taskContext.getType() == 1) == blocking) {
            // Compare-and-set on this exact task means a racing poll or tryExtract takes it at
            // most once.
            do {
                if (buffer.compareAndSet(slot, task, null)) {
                    // addLast counted only blocking tasks, so only those are uncounted here.
                    if (blocking) {
                        blockingTasksUpdater.decrementAndGet(this)
                    }
                    return task
                }
            } while (buffer.get(slot) === task)
        }
        return null
    }

    companion object {
        @JvmField
        val lastScheduledTaskUpdater: AtomicReferenceFieldUpdater<WorkQueue, Any> =
                AtomicReferenceFieldUpdater.newUpdater(WorkQueue::class.java, Any::class.java, "lastScheduledTask")

        @JvmField
        val producerIndexUpdater: AtomicIntegerFieldUpdater<WorkQueue> =
                AtomicIntegerFieldUpdater.newUpdater(WorkQueue::class.java, "producerIndex")

        @JvmField
        val consumerIndexUpdater: AtomicIntegerFieldUpdater<WorkQueue> =
                AtomicIntegerFieldUpdater.newUpdater(WorkQueue::class.java, "consumerIndex")

        @JvmField
        val blockingTasksUpdater: AtomicIntegerFieldUpdater<WorkQueue> =
                AtomicIntegerFieldUpdater.newUpdater(WorkQueue::class.java, "blockingTasksInBuffer")
    }
}
