/*
 * Checks that the interstitial shown between home's tree-frame chooser and the editor keeps a
 * minimum gap between full-screen ads. One ad is loaded into the static InterstitialAdManager slot
 * the way the splash does. The free frame is then opened twice: first with the last impression one
 * second old, then with that timestamp cleared. After each open, the test compares the slot and
 * the stored timestamp.
 */
package app.ads2

import android.Manifest
import androidx.recyclerview.widget.RecyclerView
import app.editor.TreeEditorFragment
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.prefs
import com.sydetor.treeframecollage.settle
import com.sydetor.treeframecollage.ui.home.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Interstitials between steps: the tree-frame chooser opens a free frame through one. */
@RunWith(RobolectricTestRunner::class)
class InterstitialTest {
    @After
    fun tearDown() {
        // The loaded ad lives in a static field, so it is cleared after the test; otherwise the
        // next test would start with it.
        InterstitialAdManager.interstitialAd = null
    }

    @Test
    fun anAdInsideTheIntervalIsSkippedAndTheFrameOpensThenOneOutsideItIsShown() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // The last impression is one second old and the interval is 60 000, so the first open
        // falls inside the gap.
        val lastShown = System.currentTimeMillis() - 1000
        prefs().edit().putBoolean("IS_FINISH_GUIDE", true).putBoolean("IS_NOTIFICATION_POST", true)
            .putString("IS_HOT_FRAME", "").putLong("INTERVAL_BETWEEN_AD_IMPRESSIONS", 60_000)
            .putLong("KEY_LAST_TIME_SHOW_AD_FULL", lastShown).apply()
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The load result is read below from InterstitialAdManager.interstitialAd, so it must be
        // non-null before any frame is opened.
        InterstitialAd.load(home, home.getString(R.string.full_ads), AdRequest.Builder().build(), InterstitialLoadCallback()) // as the splash does
        settle()
        val loaded = InterstitialAdManager.interstitialAd
        assertNotNull(loaded)

        fun openFirstFreeFrame() {
            home.binding.ivTree.performClick(); settle()
            val list = home.findViewById<RecyclerView>(R.id.rv_tree_template)!!
            // The list is measured and laid out by hand so its view holders exist; without that,
            // findViewHolderForAdapterPosition returns null.
            list.measure(0, 0); list.layout(0, 0, 1000, 4000)
            list.findViewHolderForAdapterPosition(1)!!.itemView.performClick() // tree_1_01, free
            settle()
            assertNotNull(home.supportFragmentManager.findFragmentByTag(TreeEditorFragment::class.java.name))
        }
        openFirstFreeFrame()
        assertSame(loaded, InterstitialAdManager.interstitialAd) // not shown, kept for later
        assertEquals(lastShown, prefs().getLong("KEY_LAST_TIME_SHOW_AD_FULL", 0))

        // The first back closes the photo panel and the second closes the editor, which leaves the
        // chooser ready for the second open.
        home.onBackPressedDispatcher.onBackPressed(); home.onBackPressedDispatcher.onBackPressed(); settle()
        // A zero timestamp puts the last impression far outside the interval, so the second open
        // shows the ad.
        prefs().edit().putLong("KEY_LAST_TIME_SHOW_AD_FULL", 0).apply()
        openFirstFreeFrame()
        // Showing and dismissing the ad stores a new time, which is later than lastShown because
        // the clock has moved on.
        assertTrue(prefs().getLong("KEY_LAST_TIME_SHOW_AD_FULL", 0) > lastShown) // shown and dismissed
        assertTrue(InterstitialAdManager.interstitialAd !== loaded) // the next one is loaded
    }
}
