/*
 * Drives the home screen, MainActivity, under Robolectric and checks two things: the photos
 * permission flow, and the screen each home button leads to. Each test starts home through home(),
 * which runs the lifecycle and then settle(). Results are read from the fragment in container_tree
 * or from the next intent the shadow activity recorded. Permission answers are delivered by hand.
 * The test first changes the application's granted set, then calls onRequestPermissionsResult with
 * the code of the request the shadow saw, so the granted state and the reported result agree.
 */
package com.sydetor.treeframecollage.ui.home

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import app.editor.ChooseTreeFrameFragment
import app.editor2.ChooseFrameFragment
import app.ui.listener2.HotFrameFragment
import com.sydetor.treeframecollage.connectWifi
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.prefs
import com.sydetor.treeframecollage.settle
import com.sydetor.treeframecollage.ui.gallery.GalleryActivity
import com.sydetor.treeframecollage.ui.pickphoto.PickPhotoActivity
import com.sydetor.treeframecollage.ui.setting.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Home: the permission flow and what each button opens. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * The only permission home is expected to request; the first test asserts that the launch
     * request lists exactly this one.
     */
    private val photos = Manifest.permission.READ_MEDIA_IMAGES

    @Before
    fun setUp() {
        // Runs before each test. eachButtonOpensItsScreen relies on the non-empty IS_HOT_FRAME
        // value when it expects the rate button to show HotFrameFragment, then blanks it to take
        // the other branch.
        prefs().edit().putBoolean("IS_FINISH_GUIDE", true).putBoolean("IS_NOTIFICATION_POST", true)
            .putString("IS_HOT_FRAME", "http://127.0.0.1:9/frame.json").apply()
    }

    private fun home(): MainActivity {
        // setup() takes the activity through create, start, resume and visible, so the launch-time
        // permission request has already been made when the first test reads it.
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        return home
    }

    /**
     * The fragment currently in the tree container, or null when nothing has been added there.
     */
    private fun shownFragment(home: MainActivity) =
        home.supportFragmentManager.findFragmentById(R.id.container_tree)

    @Test
    fun thePhotosPermissionIsAskedAndOnceGrantedThePendingActionRuns() {
        val home = home()
        // The request home made on launch; its requestCode is passed back below so the answer
        // matches that request.
        val request = shadowOf(home).lastRequestedPermission
        assertEquals(listOf(photos), request.requestedPermissions.toList())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(photos)
        home.onRequestPermissionsResult(request.requestCode, arrayOf(photos), intArrayOf(PackageManager.PERMISSION_GRANTED))
        settle()
        // Nothing is pending at start, so the grant opens nothing.
        assertEquals(View.GONE, home.binding.containerTree.visibility)
        // The tree button without the permission asks for it, and the grant opens the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(photos)
        home.binding.ivTree.performClick(); settle()
        // A new request, raised by the tree click; answering it with a grant runs the action that
        // click left pending.
        val again = shadowOf(home).lastRequestedPermission
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(photos)
        home.onRequestPermissionsResult(again.requestCode, arrayOf(photos), intArrayOf(PackageManager.PERMISSION_GRANTED))
        settle()
        assertTrue(shownFragment(home) is ChooseTreeFrameFragment)
        assertEquals(View.VISIBLE, home.binding.containerTree.visibility)

        home.onBackPressedDispatcher.onBackPressed() // back pops the chooser
        settle()
        assertEquals(View.GONE, home.binding.containerTree.visibility)
        home.onBackPressedDispatcher.onBackPressed() // then leaves
        assertTrue(home.isFinishing)
    }

    @Test
    fun eachButtonOpensItsScreen() {
        // Granted before launch, so every button acts at once instead of asking first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(photos)
        connectWifi()
        val home = home()
        fun started(view: View): Intent? {
            view.performClick(); settle()
            return shadowOf(home).nextStartedActivity
        }
        with(home.binding) {
            // Drops intents recorded during launch, so each started() call reads the intent from
            // its own click.
            shadowOf(home).clearNextStartedActivities()
            started(ivCollage).let {
                assertEquals(PickPhotoActivity::class.java.name, it!!.component!!.className)
                // type_editor tells the two picker entries apart: 1 from the collage button, 2
                // from the editor button. getIntExtra falls back to 0, so a missing extra fails
                // here.
                assertEquals(1, it.getIntExtra("type_editor", 0))
            }
            started(ivEditor).let {
                assertEquals(PickPhotoActivity::class.java.name, it!!.component!!.className)
                assertEquals(2, it.getIntExtra("type_editor", 0))
            }
            assertEquals(GalleryActivity::class.java.name, started(ivAlbum)!!.component!!.className)
            assertEquals(SettingActivity::class.java.name, started(ivSetting)!!.component!!.className)

            ivTree.performClick(); settle()
            assertTrue(shownFragment(home) is ChooseTreeFrameFragment)
            ivFrame.performClick(); settle()
            assertTrue(shownFragment(home) is ChooseFrameFragment)
            // With a hot-frame address the rate button opens the hot frames; without one, the store page.
            ivRate.performClick(); settle()
            assertTrue(shownFragment(home) is HotFrameFragment)
            // No restart happens between the two rate taps, so the preference is read after this
            // point and the second tap sees the empty value.
            prefs().edit().putString("IS_HOT_FRAME", "").apply()
            assertEquals(Intent.ACTION_VIEW, started(ivRate)!!.action)

            // Checked last because it finishes the activity.
            ivExit.performClick()
            assertTrue(home.isFinishing)
        }
    }
}
