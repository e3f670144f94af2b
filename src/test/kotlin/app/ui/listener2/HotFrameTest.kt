/*
 * Drives the home screen's hot-frame list against an HTTP server that runs inside the test on a
 * loopback port. setUp starts the server, points the stored hot-frame URL at it, and prepares
 * permission, Wi-Fi and dialogs; each test then sets body before calling hotFrames(). Home fetches
 * the list when it starts, so body must be assigned first, and a null body makes the server answer
 * 500. The frame JSON names an image path on the same server, so opening a frame also requests
 * love_2.png, which imagesServed counts. tearDown stops the server after each test.
 */
package app.ui.listener2

import android.Manifest
import android.view.View
import app.editor2.FrameEditFragment
import com.sun.net.httpserver.HttpServer
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.connectWifi
import com.sydetor.treeframecollage.prefs
import com.sydetor.treeframecollage.settle
import com.sydetor.treeframecollage.ui.home.MainActivity
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress

/** Hot frames from home's hot-frame button, served by a local HTTP server. */
@RunWith(RobolectricTestRunner::class)
class HotFrameTest {
    /**
     * Port 0 lets the system pick a free port, which setUp and frame() read back from
     * server.address; a backlog of 0 leaves the queue length to the system default.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /** The JSON served; null answers 500. */
    @Volatile private var body: String? = null
    @Volatile private var imagesServed = 0

    @Before
    fun setUp() {
        // body is read on every request, so a test can change the answer between fetches, as the
        // reload test does; a length of -1 sends the 500 with no body.
        server.createContext("/frame.json") { ex ->
            val b = body?.toByteArray()
            if (b == null) ex.sendResponseHeaders(500, -1) else {
                ex.sendResponseHeaders(200, b.size.toLong()); ex.responseBody.use { it.write(b) }
            }
            ex.close()
        }
        server.createContext("/love_2.png") { ex ->
            val b = java.io.File("src/main/assets/frames/img/love_2.png").readBytes().also { imagesServed++ }
            ex.sendResponseHeaders(200, b.size.toLong()); ex.responseBody.use { it.write(b) }; ex.close()
        }
        server.start()
        // IS_FINISH_GUIDE skips the first-run language guide so home opens directly, and
        // IS_HOT_FRAME carries the list URL, here the local server.
        prefs().edit().putBoolean("IS_FINISH_GUIDE", true).putBoolean("IS_NOTIFICATION_POST", true)
            .putString("IS_HOT_FRAME", "http://127.0.0.1:${server.address.port}/frame.json").apply()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        connectWifi()
        // Drops dialogs left from earlier tests so getLatestDialog in the VIP test finds this
        // test's offer.
        ShadowDialog.reset()
    }

    @After
    fun tearDown() = server.stop(0)

    /**
     * Two slots per frame, as number says, each written right-bottom pair first: the first spans
     * 56..484 by 56..264, the second 56..484 by 276..484.
     */
    private fun frame(id: String, vip: Boolean) = """{"id":"$id","path":"http://127.0.0.1:${server.address.port}/love_2.png",
        "isVip":$vip,"number":2,"width":540,"height":540,
        "coordinates":[{"center":"","data":"484-264,56-56"},{"center":"","data":"484-484,56-276"}]}"""

    /**
     * One free and one VIP frame, in that order, so the tests address them as adapter positions 0
     * and 1.
     */
    private val list = """{"frames":[${frame("hot_1", false)},${frame("hot_2", true)}]}"""

    /** Home (which fetches the list at its start), then its hot-frame button. */
    private fun hotFrames(): Pair<MainActivity, HotFrameFragment> {
        // setup() takes the activity through create, start, resume and visible; settle(40) gives
        // the list fetch that home starts time to finish.
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle(40)
        // The cast fails loudly if the click did not put a HotFrameFragment in container_tree.
        home.binding.ivRate.performClick(); settle()
        return home to home.supportFragmentManager.findFragmentById(R.id.container_tree) as HotFrameFragment
    }

    /**
     * Null until a frame is opened, because the editor is looked up by its class name as tag.
     */
    private fun editor(home: MainActivity) =
        home.supportFragmentManager.findFragmentByTag(FrameEditFragment::class.java.name) as FrameEditFragment?

    private fun item(hot: HotFrameFragment, position: Int) =
        hot.binding.rvHot.findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun theListLoadsFromTheServerAndAFreeFrameOpensTheEditor() {
        body = list
        val (home, hot) = hotFrames()
        assertEquals(listOf("hot_1", "hot_2"), (hot.binding.rvHot.adapter as FrameItemAdapter).getItems().map { it.id })
        assertEquals(View.GONE, hot.binding.rlEmpty.visibility)
        // The unlock badge is hidden on the free row and shown on the VIP row.
        assertEquals(listOf(View.GONE, View.VISIBLE), (0..1).map { item(hot, it).findViewById<View>(R.id.txt_unlock)!!.visibility })
        item(hot, 0).performClick(); settle(40)
        assertEquals("hot_1", editor(home)!!.frameData!!.id)
        assertTrue(imagesServed > 0) // the frame images come from the server too
    }

    @Test
    fun aFailedLoadShowsTheErrorAndReloadFetchesAgain() {
        // body is still null here, so the first fetch gets a 500.
        val (_, hot) = hotFrames()
        assertEquals(View.VISIBLE, hot.binding.rlEmpty.visibility)
        assertEquals(hot.getString(R.string.txt_error), ShadowToast.getTextOfLatestToast())
        body = list
        // Reload asks the server again, which now answers with the two-frame list.
        hot.binding.btnReload.performClick(); settle(40)
        assertEquals(2, hot.binding.rvHot.adapter!!.itemCount)
        assertEquals(View.GONE, hot.binding.rlEmpty.visibility)
    }

    @Test
    fun aVipHotFrameOffersTheProUpgrade() {
        body = list
        val (home, hot) = hotFrames()
        // Tapping the VIP row opens an offer dialog rather than the editor.
        item(hot, 1).performClick(); settle()
        val offer = ShadowDialog.getLatestDialog()
        offer.findViewById<View>(R.id.rl_unlock_ad)!!.performClick(); settle()
        assertFalse(offer.isShowing)
        // removeStickyEvent both reads and clears the posted upgrade event, so it cannot reach
        // later tests.
        assertEquals("upgrade_pro_version", EventBus.getDefault().removeStickyEvent(String::class.java))
        // The purchase stand-in answers unpaid: still not pro, and the frame stays closed.
        assertFalse(prefs().getBoolean("app_pro", false))
        assertNull(editor(home))
    }
}
