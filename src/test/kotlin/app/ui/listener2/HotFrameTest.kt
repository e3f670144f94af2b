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
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class HotFrameTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    @Volatile private var body: String? = null

    @Before
    fun setUp() {
        server.createContext("/frame.json") { ex ->
            val b = body?.toByteArray()
            if (b == null) { ex.sendResponseHeaders(500, -1) } else {
                ex.responseHeaders.add("Content-Type", "application/json")
                ex.sendResponseHeaders(200, b.size.toLong()); ex.responseBody.use { it.write(b) }
            }
            ex.close()
        }
        server.start()
        prefs().edit().putBoolean("IS_FINISH_GUIDE", true).putBoolean("IS_NOTIFICATION_POST", true)
            .putString("IS_HOT_FRAME", "http://127.0.0.1:${server.address.port}/frame.json").apply()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        connectWifi()
    }

    @After
    fun tearDown() = server.stop(0)

    private fun frame(id: String, vip: Boolean) = """{"id":"$id","path":"file:///android_asset/frames/img/love_2.png","isVip":$vip,
        "number":2,"width":540,"height":540,"coordinates":[{"center":"","data":"484-264,56-56"},{"center":"","data":"484-484,56-276"}]}"""

    @Test
    fun explore() {
        body = """{"frames":[${frame("hot_1", false)},${frame("hot_2", true)}]}"""
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle(50)
        home.binding.ivRate.performClick(); settle(50)
        val hot = home.supportFragmentManager.findFragmentById(R.id.container_tree) as HotFrameFragment
        val rv = hot.binding.rvHot
        println("items=" + rv.adapter?.itemCount + " children=" + rv.childCount + " empty=" + hot.binding.rlEmpty.visibility)
        for (i in 0 until rv.childCount) println(" unlock " + rv.getChildAt(i).findViewById<View>(R.id.txt_unlock)?.visibility)
        rv.getChildAt(1).performClick(); settle()
        println("dialog=" + org.robolectric.shadows.ShadowDialog.getLatestDialog())
        rv.getChildAt(0).performClick(); settle()
        println("edit=" + home.supportFragmentManager.findFragmentByTag(FrameEditFragment::class.java.name))
    }
}
