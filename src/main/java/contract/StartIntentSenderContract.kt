/*
 * Launches an IntentSenderRequest by wrapping it as an extra under a fixed action, and returns the
 * raw result code and data as an ActivityResult.
 */
package contract

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest

class StartIntentSenderContract : ResultContract<IntentSenderRequest, ActivityResult>() {
    override fun createIntent(context: ComponentActivity, input: IntentSenderRequest): Intent {
        // The Intent only carries the request: it has a fixed action, and the request is stored
        // under one fixed extra key.
        return Intent(ACTION_INTENT_SENDER_REQUEST).putExtra(EXTRA_INTENT_SENDER_REQUEST, input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        return ActivityResult(resultCode, intent)
    }

    companion object {
        private const val ACTION_INTENT_SENDER_REQUEST =
            "androidx.activity.result.contract.action.INTENT_SENDER_REQUEST"

        private const val EXTRA_INTENT_SENDER_REQUEST =
            "androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST"
    }
}
