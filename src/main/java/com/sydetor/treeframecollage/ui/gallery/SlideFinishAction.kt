/*
 * Closes a SlideActivity with RESULT_OK and its currentPath under "key_photo", just as
 * SlideActivity.FinishAction does.
 */
package com.sydetor.treeframecollage.ui.gallery

import android.app.Activity
import android.content.Intent

class SlideFinishAction(private val activity: SlideActivity) : () -> Unit {
    override fun invoke() {
        val intent = Intent()
        intent.putExtra(
            "key_photo",
            activity.currentPath
        )
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }
}
