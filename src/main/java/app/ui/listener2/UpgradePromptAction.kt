/*
 * Posts the "upgrade_pro_version" event as sticky, so subscribers that register later still
 * receive it.
 */
package app.ui.listener2

import org.greenrobot.eventbus.EventBus

object UpgradePromptAction : () -> Unit {
  override fun invoke() {
    EventBus.getDefault().postSticky("upgrade_pro_version")
  }
}
