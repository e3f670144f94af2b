/*
 * Drives the app under Robolectric to check when the app-open ad is shown and what the rate dialog
 * stores. The first test goes from the splash to home and then backgrounds and returns twice,
 * reading the shared ad manager's loaded ad between steps. The second shows the rate dialog twice
 * and checks the preferences and the started intent after each button.
 */
package app.ads

import android.content.Intent
import android.os.Looper
import android.view.View
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.prefs
import com.sydetor.treeframecollage.settle
import com.sydetor.treeframecollage.ui.home.MainActivity
import com.sydetor.treeframecollage.ui.splash.SplashActivity
import androidx.startup.InitializationProvider
import dialog.DialogFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The app-open ad on return to the foreground, and the rate dialog's answers. */
@RunWith(RobolectricTestRunner::class)
class AppOpenAndRateTest {
    @Before
    fun setUp() {
        // apply() updates the in-memory preferences at once, so the activities built later in each
        // test read these first-run flags.
        prefs().edit().putBoolean("IS_FINISH_GUIDE", true).putBoolean("IS_NOTIFICATION_POST", true)
            .putString("IS_HOT_FRAME", "").apply()
    }

    @Test
    fun theAppOpenAdShowsWhenTheAppComesBackButNotOnTheSplashNorForPro() {
        // Android starts the manifest's providers (androidx.startup: ProcessLifecycleOwner); Robolectric doesn't.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        settle()
        val manager = TreeApplication.instance.appOpenAdManager
        // The assertions treat a non-null fullScreenContentCallback as the sign that this ad was
        // shown, so null here means the splash start showed nothing.
        val loaded = manager.appOpenAd!!
        assertNull(loaded.fullScreenContentCallback) // the splash start shows none
        // Home is started with the intent the splash fired. The splash is then torn down, so home
        // is the only activity left in the foreground.
        val home = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash.get()).nextStartedActivity).setup()
        splash.pause().stop().destroy()
        settle()

        fun backgroundAndReturn() {
            home.pause().stop()
            // ProcessLifecycleOwner delays its background event, so the looper is run two seconds
            // past the stop before the restart brings the app back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            home.restart().resume()
            settle()
        }
        backgroundAndReturn()
        assertNotNull(loaded.fullScreenContentCallback) // shown on home
        val next = manager.appOpenAd!! // reloaded after the dismissal
        // A different instance means the manager loaded a fresh ad after the shown one was
        // dismissed.
        assertTrue(next !== loaded)

        // With the pro flag set, the next return shows nothing, so the reloaded ad keeps a null
        // callback.
        prefs().edit().putBoolean("app_pro", true).apply()
        backgroundAndReturn()
        assertNull(next.fullScreenContentCallback)
    }

    @Test
    fun theRateDialogStoresLaterAndRate() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        val later = DialogFactory.createRateDialog(home).apply { show() }
        later.findViewById<View>(R.id.btn_no)!!.performClick()
        assertFalse(later.isShowing)
        // Any positive timestamp passes, since the exact clock value at the click isn't known to
        // the test.
        assertTrue(prefs().getLong("KEY_LAST_TIME_SHOW_RATE", 0) > 0)

        val rate = DialogFactory.createRateDialog(home).apply { show() }
        rate.findViewById<View>(R.id.btn_rate_us)!!.performClick()
        settle()
        assertFalse(rate.isShowing)
        assertTrue(prefs().getBoolean("IS_SHOW_RATE", false))
        assertTrue(prefs().getBoolean("IS_OPEN_SHOW_RATE", false)) // no app-open ad on the way back
        // The rate answer is checked through the activity's shadow, which records the view intent
        // as the next started activity.
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).nextStartedActivity.action)
    }
}
