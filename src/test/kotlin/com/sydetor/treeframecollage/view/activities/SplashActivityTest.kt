/*
 * After connectWifi(), launches the splash screen and checks that its content view is shown. It
 * then advances the main looper by six seconds and expects the language guide view to appear.
 */
package com.sydetor.treeframecollage.view.activities

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.connectWifi
import com.sydetor.treeframecollage.settle
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @Test
    fun startsThenShowsTheLanguageGuideAfterTheAdCountdown() {
        connectWifi()
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        settle()
        assertTrue(activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0).isShown)
        // idleFor moves the main looper's clock forward and runs every task due within those six
        // seconds, so delayed posts fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        settle()
        assertTrue(activity.findViewById<View>(R.id.viewGuide)!!.isShown)
    }
}
