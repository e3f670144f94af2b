/*
 * Suspends until a Play services Task finishes, then returns its result, rethrows its exception or
 * throws CancellationException if it was cancelled; a task that is already complete is answered
 * without suspending.
 */
package app.util.tasks

import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.Executor

public suspend fun <T : Any?> Task<T?>.await(): T? {
  if (isComplete()) {
    val e = getException()
    if (e == null) {
      if (isCanceled()) {
        throw CancellationException("Task $this was cancelled normally.")
      } else {
        return getResult()
      }
    } else {
      throw e
    }
  }
  return suspendCancellableCoroutine { cancellableContinuation ->
    val taskCompleteListener = TaskCompleteListener(cancellableContinuation)
    addOnCompleteListener(Executor { it.run() }, taskCompleteListener)
  }
}
