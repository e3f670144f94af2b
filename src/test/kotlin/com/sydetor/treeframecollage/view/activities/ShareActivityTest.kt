/*
 * Launches the share screen with one preview path under KEY_PREVIEW and requires iv_share to be
 * shown once settle() has run.
 */
package com.sydetor.treeframecollage.view.activities

import android.content.Intent
import android.widget.ImageView
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.settle
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ShareActivityTest {
    @Test
    fun startsAndShowsThePreview() {
        // Nothing is written at this path, so the check covers the view being shown, not an image
        // being loaded into it.
        val intent = Intent(RuntimeEnvironment.getApplication(), ShareActivity::class.java)
            .putExtra("KEY_PREVIEW", "/sdcard/DCIM/TreeFrame/a.jpg")
        val activity = Robolectric.buildActivity(ShareActivity::class.java, intent).setup().get()
        settle()
        assertTrue(activity.findViewById<ImageView>(R.id.iv_share)!!.isShown)
    }
}
