/*
 * Defines the base for the contracts: build a launch Intent from the input, optionally answer
 * without launching, and turn the returned result into output.
 */
package contract

import android.content.Intent
import androidx.activity.ComponentActivity

abstract class ResultContract<I, O> {

    class SynchronousResult<T>(val value: T)

    abstract fun createIntent(context: ComponentActivity, input: I): Intent

    open fun getSynchronousResult(context: ComponentActivity, input: I): SynchronousResult<O>? = null

    abstract fun parseResult(resultCode: Int, intent: Intent?): O
}
