package com.sydetor.treeframecollage.ui.setting

import app.ads2.ViewClickListener
import app.click.ClickDispatcher
import app.click.ClickRouter

/** Settings rows: the settings kinds of the shared click listeners. */
object Utils {
    /** Opens the app's store page (ViewClickListener kind 4). */
    fun rateApp(activity: SettingActivity) {
        ViewClickListener(activity, 4).onClick(activity.window.decorView)
    }

    /** Share sheet with the app name and store link (ClickRouter kind 1). */
    fun shareApp(activity: SettingActivity) {
        ClickRouter(activity, 1).onClick(activity.window.decorView)
    }

    /** Feedback mail chooser (ClickDispatcher kind 2). */
    fun giveFeedback(activity: SettingActivity) {
        ClickDispatcher(activity, 2).onClick(activity.window.decorView)
    }
}
