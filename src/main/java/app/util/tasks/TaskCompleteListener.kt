/*
 * Passes a Task's outcome to a coroutine: an exception resumes it with failure, a cancelled task
 * cancels it, and otherwise it resumes with the result; await registers it on incomplete tasks.
 */
package app.util.tasks

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CancellableContinuation

internal class TaskCompleteListener<T : Any?>(
  private val continuation: CancellableContinuation<T?>
) : OnCompleteListener<T?> {
  public override fun onComplete(task: Task<T?>) {
    val exc: Exception? = task.getException()
    if (exc == null) {
      if (task.isCanceled()) {
        continuation.cancel(null)
      } else {
        continuation.resumeWith(Result.success(task.getResult()))
      }
    } else {
      continuation.resumeWith(Result.failure(exc))
    }
  }
}
