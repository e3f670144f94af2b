/*
 * Runs SplashActivity under Robolectric and checks where it leads. Each test starts it with
 * startSplash() and expects home to be started and the splash to be finishing. The first-run test
 * leaves IS_FINISH_GUIDE unset, so the language guide appears and holds home back until its done
 * button is clicked. The other tests set it, so the splash goes straight on. resetConsent restores
 * ConsentInformation.canRequest after each test, because the last test turns it off through a
 * class-level property.
 */
package com.sydetor.treeframecollage

import android.app.Activity
import com.google.android.ump.ConsentInformation
import com.sydetor.treeframecollage.databinding.ViewLanguageBinding
import com.sydetor.treeframecollage.ui.home.MainActivity
import com.sydetor.treeframecollage.ui.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start: Application, splash (consent, remote config, ads, first-run guide), then home. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @After
    fun resetConsent() {
        ConsentInformation.canRequest = true
    }

    private fun startSplash(): SplashActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        settle()
        return splash
    }

    private fun assertOpensHome(splash: Activity) {
        // nextStartedActivity takes the recorded intent off the queue, so a second call would see
        // the next intent or null.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next?.component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun firstRunShowsTheLanguageGuideThenStoresTheChoiceAndGoesHome() {
        val splash = startSplash()
        assertTrue(splash.viewLanguage.isShown)
        assertNull(shadowOf(splash).nextStartedActivity) // home waits for the guide
        val guide = ViewLanguageBinding.bind(splash.viewLanguage.getChildAt(0))
        val list = guide.rvLanguage
        // Measuring and laying out the list by hand makes RecyclerView bind its rows, so position
        // 3 has a view holder to click.
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick() // FRENCH
        settle()
        guide.ivDone.performClick()
        settle()
        assertTrue(prefs().getBoolean("IS_FINISH_GUIDE", false))
        // The chosen language is stored as its code under KEY_LANGUAGE, and the guide is marked
        // finished.
        assertEquals("fr", prefs().getString("KEY_LANGUAGE", null))
        assertOpensHome(splash)
    }

    @Test
    fun remoteConfigValuesAreStoredWhereTheScreensReadThem() {
        prefs().edit().putBoolean("IS_FINISH_GUIDE", true).apply()
        val splash = startSplash()
        assertEquals("http://hotframes.example/frame_collage/frame.json", prefs().getString("IS_HOT_FRAME", null))
        assertFalse(prefs().getBoolean("IS_SHOW_UNITY_REWARD", true))
        assertEquals(0L, prefs().getLong("INTERVAL_BETWEEN_AD_IMPRESSIONS", -1))
        assertOpensHome(splash)
    }

    @Test
    fun aProUserAndAUserWithoutAdConsentReachHomeToo() {
        // Two starts in one test: first as a pro user, then as a non-pro user whose consent cannot
        // be requested; both must still end on home.
        prefs().edit().putBoolean("IS_FINISH_GUIDE", true).putBoolean("app_pro", true).apply()
        assertOpensHome(startSplash())

        prefs().edit().putBoolean("app_pro", false).apply()
        ConsentInformation.canRequest = false
        assertOpensHome(startSplash())
    }
}
