/*
 * Requests several runtime permissions in one launch and reports a grant flag for each one.
 * createIntent packs the names into a request-permissions Intent. Before launching,
 * getSynchronousResult can answer without a launch. After the launch, parseResult turns the
 * returned arrays into a name-to-boolean map.
 */
package contract

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat

class RequestMultiplePermissions : ResultContract<Array<String>, Map<String, @JvmSuppressWildcards Boolean>>() {
    override fun createIntent(context: ComponentActivity, input: Array<String>): Intent {
        return Intent(ACTION_REQUEST_PERMISSIONS).putExtra(EXTRA_PERMISSIONS, input)
    }

    // Answers at once when every requested permission is already granted.
    override fun getSynchronousResult(
        context: ComponentActivity,
        input: Array<String>
    ): SynchronousResult<Map<String, Boolean>>? {
        // An empty request needs no launch and yields an empty map.
        if (input.isEmpty()) {
            return SynchronousResult(emptyMap())
        }

        val result = mutableMapOf<String, Boolean>()
        for (permission in input) {
            val granted = ContextCompat.checkSelfPermission(context, permission) ==
                    PackageManager.PERMISSION_GRANTED
            // One missing permission returns null, so the caller launches the request instead of
            // answering early.
            if (!granted) {
                return null
            }
            result[permission] = true
        }
        return SynchronousResult(result)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {
        // A cancelled request or absent data reports no permissions at all, not denials.
        if (resultCode != Activity.RESULT_OK || intent == null) return emptyMap()

        val grantResults = intent.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS)
        val permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS)
        if (grantResults == null || permissions == null) {
            return emptyMap()
        }
        // Names and results are paired by position, and zip stops at the shorter array. For
        // example, CAMERA and RECORD_AUDIO with results 0 and -1 give CAMERA=true and
        // RECORD_AUDIO=false.
        return permissions.filterNotNull()
            .zip(grantResults.map { it == PackageManager.PERMISSION_GRANTED })
            .toMap()
    }

    companion object {
        private const val EXTRA_PERMISSIONS =
            "androidx.activity.result.contract.extra.PERMISSIONS"
        private const val EXTRA_PERMISSION_GRANT_RESULTS =
            "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS"
        private const val ACTION_REQUEST_PERMISSIONS =
            "androidx.activity.result.contract.action.REQUEST_PERMISSIONS"
    }
}
