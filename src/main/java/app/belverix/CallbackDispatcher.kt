/*
 * Holds a list of callbacks that fireCallbacks runs in order under lock, first marking the
 * dispatcher finished.
 */
package app.belverix

import androidx.activity.ComponentActivity

import java.util.concurrent.Executor

// the constructor arguments are not kept
class CallbackDispatcher(
    reportExecutor: Executor,
    callback: () -> Unit,
) {
    val lock = Any()
    val callbacks = ArrayList<() -> Unit>()

    var executor: Executor? = null

    var completionAction: (() -> Unit)? = null

    var finished = false

    fun fireCallbacks() {
        synchronized(lock) {
            finished = true
            callbacks.forEach { callback ->
                callback()
            }
            // Clearing after the loop means a second call runs nothing again unless callbacks were
            // added since.
            callbacks.clear()
        }
    }
}
