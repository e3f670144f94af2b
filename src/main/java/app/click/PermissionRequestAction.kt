/*
 * Launches the notification permission request through the activity's result launcher when
 * invoked.
 */
package app.click

import android.Manifest
import com.sydetor.treeframecollage.ui.home.MainActivity

class PermissionRequestAction(val activity: MainActivity) : Function0<Unit> {
    override fun invoke() {
        activity.resultLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }
}
