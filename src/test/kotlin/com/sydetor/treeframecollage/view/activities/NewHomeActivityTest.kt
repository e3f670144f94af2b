/*
 * Runs the same check as the home-screen test against NewHomeActivity: after launch and settle(),
 * iv_tree must be visible along with all its parents.
 */
package com.sydetor.treeframecollage.view.activities

import android.view.View
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.settle
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NewHomeActivityTest {
    @Test
    fun startsAndShowsTheTiles() {
        val activity = Robolectric.buildActivity(NewHomeActivity::class.java).setup().get()
        settle()
        assertTrue(activity.findViewById<View>(R.id.iv_tree)!!.isShown)
    }
}
