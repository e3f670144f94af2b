/*
 * Runs the photo-frame flow under Robolectric, with native graphics and a shadowed GPUImage.
 * Home's frame button puts ChooseFrameFragment in container_tree, its tabs hold
 * CategoryFrameFragment pages found by the tags f0, f1 and so on, and a frame item opens
 * FrameEditFragment. setUp writes a red and a blue PNG to the camera folder, serves them through a
 * fake MediaStore provider, and fakes wifi and free storage. Each test builds its own home. The
 * tests cover tab contents and badges, saving with the frame drawn over the photos, rewarded and
 * pro access, swaps, and switching frames inside the editor.
 */
package app.editor2

import com.sydetor.treeframecollage.ShadowGPUImage
import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import app.ads2.RewardedAdManager
import app.ui.adapter.PhotoFrameAdapter
import collage2.StoragePaths
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.connectWifi
import com.sydetor.treeframecollage.prefs
import com.sydetor.treeframecollage.settle
import com.sydetor.treeframecollage.ui.home.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Photo frames from home's frame button: the category tabs, the gates, the editor and the save. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGPUImage::class], instrumentedPackages = ["jp.co.cyberagent.android.gpuimage"])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoFrameTest {
    /** MediaStore as the editor's photo panel reads it: one row per photo the test made. */
    class Media : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every photo comes back for any query, whatever the selection and order. Columns other
         * than the four named ones get 0L.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            MatrixCursor(p).apply {
                photos.forEachIndexed { i, f ->
                    addRow(p!!.map { when (it) {
                        MediaStore.Images.Media.DATA -> f.absolutePath
                        MediaStore.Images.Media._ID -> i + 1L
                        MediaStore.Images.Media.BUCKET_ID -> "1"
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME -> "Camera"
                        else -> 0L } })
                }
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, v: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        /**
         * The list lives in the companion so the provider instance Robolectric creates can read
         * what setUp fills.
         */
        companion object { val photos = ArrayList<File>() }
    }

    @Before
    fun setUp() {
        prefs().edit().putBoolean("IS_FINISH_GUIDE", true).putBoolean("IS_NOTIFICATION_POST", true)
            .putString("IS_HOT_FRAME", "http://127.0.0.1:9/frame.json").apply()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // A wifi connection is faked before any home is built.
        connectWifi()
        // The photos go under DCIM/Camera, matching the bucket name the provider reports.
        val dir = File(Environment.getExternalStorageDirectory(), "DCIM/Camera").apply { mkdirs() }
        Media.photos.clear()
        for ((name, color) in listOf("red" to Color.RED, "blue" to Color.BLUE)) {
            Media.photos += File(dir, "$name.png").also { f ->
                val bmp = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
                f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
        }
        Robolectric.setupContentProvider(Media::class.java, MediaStore.AUTHORITY)
        // Free space is registered on baseDir, the folder the save test expects the output in.
        ShadowStatFs.registerStats(StoragePaths.baseDir, 100000, 100000, 100000)
    }

    /**
     * Each call builds a new MainActivity, which the pro test uses to get a home that reads the
     * changed preference.
     */
    private fun home() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle() }

    private fun chooser(home: MainActivity): ChooseFrameFragment {
        home.binding.ivFrame.performClick(); settle()
        return home.supportFragmentManager.findFragmentById(R.id.container_tree) as ChooseFrameFragment
    }

    /**
     * A page must already exist before it can be found by its f-plus-index tag, so the later tabs
     * are selected first.
     */
    private fun page(home: MainActivity, index: Int) =
        home.supportFragmentManager.findFragmentByTag("f$index") as CategoryFrameFragment

    /**
     * There is no measure or layout here, so the view holder must already be bound or the !!
     * throws.
     */
    private fun item(page: CategoryFrameFragment, position: Int) =
        page.binding.rvFrame.findViewHolderForAdapterPosition(position)!!.itemView

    private fun editor(home: MainActivity) =
        home.supportFragmentManager.findFragmentByTag(FrameEditFragment::class.java.name) as FrameEditFragment?

    private fun openFrame(home: MainActivity, position: Int): FrameEditFragment {
        // Frames always open from the first tab, which holds the flower frames.
        item(page(home, 0), position).performClick(); settle(40)
        return editor(home)!!
    }

    /** The editor's photo panel: 0 is the camera, then red, then blue. */
    private fun pick(edit: FrameEditFragment, position: Int) {
        edit.pickPhotoView.binding.rvPhotos.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        settle(20)
    }

    @Test
    fun eachTabListsTheFramesOfItsAssetFileWithTheVipOneBadged() {
        val home = home()
        val choose = chooser(home)
        assertEquals(listOf("Flower", "Love", "Season"), (0 until choose.binding.tabs.tabCount).map { choose.binding.tabs.getTabAt(it)!!.text })
        val flower = page(home, 0)
        // The ids come from the adapter's items, in list order.
        assertEquals(listOf("flower_01", "flower_02", "flower_03"), (flower.binding.rvFrame.adapter as PhotoFrameAdapter).getItems().map { it.id })
        // Only the third flower frame, flower_03, shows the unlock badge.
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), (0..2).map { item(flower, it).findViewById<View>(R.id.txt_unlock)!!.visibility })

        // Selecting the second tab creates its page, which page(home, 1) can then find.
        choose.binding.tabs.getTabAt(1)!!.select(); settle()
        assertEquals(listOf("love_01", "love_02", "love_03"), (page(home, 1).binding.rvFrame.adapter as PhotoFrameAdapter).getItems().map { it.id })
    }

    @Test
    fun aFramedFilledPhotoBySlotIsSavedAsJpegWithTheFrameOverThePhotos() {
        val home = home()
        chooser(home)
        val edit = openFrame(home, 1) // flower_02, free, two slots
        // There are two editor views, one per slot of flower_02.
        assertEquals(2, edit.editorViews.size())
        // Fills the first slot with red and leaves the second empty for the refused save.
        pick(edit, 1)
        // Saving needs every slot filled.
        edit.binding.headerView.binding.btnSave.performClick(); settle()
        assertEquals(edit.getString(R.string.txt_require_insert_photo), ShadowToast.getTextOfLatestToast())
        // savedImage stays null after the refusal.
        assertNull(edit.viewModel.savedImage.value)

        pick(edit, 2)
        edit.binding.headerView.binding.btnSave.performClick(); settle(60)
        // The value's get() yields the saved path, and the file must sit directly in baseDir.
        val saved = File(edit.viewModel.savedImage.value!!.get()!!)
        assertEquals(StoragePaths.baseDir, saved.parentFile)
        assertTrue(edit.binding.saveShareView.visibility == View.VISIBLE)
        assertEquals(1, prefs().getInt("NUMBER_PHOTO_SAVED", 0))
        val out = saved.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        assertEquals(1920, out.width)
        fun near(expected: Int, x: Int, y: Int) = out.getPixel(x, y).let {
            assertTrue("($x,$y) ${Integer.toHexString(it)}", listOf(Color::red, Color::green, Color::blue).all { c -> Math.abs(c(it) - c(expected)) < 24 })
        }
        // The frame picture (flower_2.png) is drawn over the slots: its own colour at the edge,
        // the first photo through the upper hole, the second through the lower one.
        val frame = RuntimeEnvironment.getApplication().assets.open("frames/img/flower_2.png").use { BitmapFactory.decodeStream(it) }
        // The frame's pixel at (10, 10) of its own image is the expected colour at (20, 20) of the
        // output. The tolerance of 24 absorbs the scaling and JPEG loss between them.
        near(frame.getPixel(10, 10), 20, 20)
        // x 960 is the middle of the 1920 width; y 560 falls in the upper hole and y 1350 in the
        // lower one.
        near(Color.RED, 960, 560)
        near(Color.BLUE, 960, 1350)
    }

    @Test
    fun aLockedVipFrameOpensOnceTheRewardIsGrantedAndForProAtOnce() {
        val home = home()
        chooser(home)
        // Tapping the locked flower_03 brings up the unlock dialog instead of the editor.
        item(page(home, 0), 2).performClick(); settle()
        assertNull(editor(home))
        fun unlock() {
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.rl_unlock_ad)!!.performClick(); settle(40)
        }
        // No rewarded ad ready yet (the splash loads one): not granted, and one is loaded.
        RewardedAdManager.instance = null
        // With the manager cleared, the unlock click finds no ad and grants nothing.
        unlock()
        assertFalse(TreeApplication.instance!!.getSharedPreferences("MY_REWARD_ITEM", 0).getBoolean("flower_03", false))
        assertNull(editor(home))
        // The dialog is opened again, so this unlock uses the ad that the first attempt started
        // loading.
        item(page(home, 0), 2).performClick(); settle()
        unlock()
        assertTrue(TreeApplication.instance!!.getSharedPreferences("MY_REWARD_ITEM", 0).getBoolean("flower_03", false))
        // The VIP frame opens with three slots.
        assertEquals(3, editor(home)!!.photoCount)
        assertEquals(View.GONE, item(page(home, 0), 2).findViewById<View>(R.id.txt_unlock)!!.visibility)

        // Pro: no badge, and a VIP frame never unlocked opens with no offer.
        prefs().edit().putBoolean("app_pro", true).apply()
        // Clearing Robolectric's dialog record means the null check below sees only dialogs the
        // pro home opens.
        ShadowDialog.reset()
        // A fresh home reads the pro flag that was just set.
        val proHome = home()
        chooser(proHome).binding.tabs.getTabAt(1)!!.select(); settle()
        val love = page(proHome, 1)
        assertEquals(View.GONE, item(love, 2).findViewById<View>(R.id.txt_unlock)!!.visibility)
        item(love, 2).performClick(); settle(40)
        assertNull(ShadowDialog.getLatestDialog())
        // love_03 opens directly even though it was never unlocked.
        assertEquals("love_03", editor(proHome)!!.frameData!!.id)
    }

    /**
     * Sends down and up events at the slot's centre, both with time 0. Slots are selected through
     * these touches, while swap targets are clicked.
     */
    private fun tap(edit: FrameEditFragment, id: Int) = edit.binding.editorImage.findViewById<View>(id)!!.let { slot ->
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            slot.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, slot.width / 2f, slot.height / 2f, 0))
        settle()
    }

    @Test
    fun aPhotoSwappedIntoAnEmptySlotLeavesItsOwnSlotEmpty() {
        val home = home()
        chooser(home)
        val edit = openFrame(home, 1) // flower_02, two slots
        pick(edit, 1)
        // keyAt gives the two slots' view ids, which also serve as the layer keys.
        val (first, second) = (0..1).map { edit.editorViews.keyAt(it) }
        // Closing the photo panel makes the next tap open the child bar instead of choosing a pick
        // target.
        edit.pickPhotoView.binding.ivDone.performClick(); settle()
        tap(edit, first)
        edit.binding.childView.binding.rvItem.findViewHolderForAdapterPosition(1)!!.itemView.performClick(); settle() // swap
        // In swap mode, a click on the other slot moves the photo there.
        edit.binding.editorImage.findViewById<View>(second)!!.performClick(); settle(20)
        // The first slot's layer is removed, not left empty.
        assertTrue(edit.viewModel.helper.layers.indexOfKey(first) < 0)
        // paths lists only the filled layers, so it holds just red, now in the second slot.
        assertEquals(listOf(Media.photos[0].path), edit.viewModel.helper.paths)
        edit.binding.headerView.binding.btnSave.performClick(); settle() // one photo: refused
        assertEquals(edit.getString(R.string.txt_require_insert_photo), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun switchingToAnotherFrameInTheEditorKeepsThePhotosAndSwapsItsSlots() {
        val home = home()
        chooser(home)
        val edit = openFrame(home, 0) // flower_01, one slot
        pick(edit, 1)
        // The bottom bar's frame item goes back to the chooser without leaving the editor.
        val bottom = edit.binding.bottomView.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_bottom)!!
        // Position 0 of the bottom bar is the frame item, which hides the editor rather than
        // removing it.
        bottom.findViewHolderForAdapterPosition(0)!!.itemView.performClick(); settle()
        assertTrue(edit.isHidden)
        item(page(home, 0), 1).performClick(); settle(40) // flower_02, two slots
        // The same editor instance comes back, now with the new frame's slots.
        assertSame(edit, editor(home))
        assertFalse(edit.isHidden)
        assertEquals(2, edit.editorViews.size())
        // The red photo survives the change of frame.
        assertEquals(listOf(Media.photos[0].path), edit.viewModel.helper.paths)
        val (first, second) = (0..1).map { edit.editorViews.keyAt(it) }
        tap(edit, second) // with the panel open, a tap picks the slot the next photo goes to
        // Blue goes into the second slot, the one the tap just chose.
        pick(edit, 2)

        // Swap: a tap on a filled slot opens the child bar; its swap item, then the other slot.
        edit.pickPhotoView.binding.ivDone.performClick(); settle()
        tap(edit, second)
        edit.binding.childView.binding.rvItem.findViewHolderForAdapterPosition(1)!!.itemView.performClick(); settle() // swap
        assertTrue(edit.isSwapping)
        edit.binding.editorImage.findViewById<View>(first)!!.performClick(); settle(20)
        // After the swap, the first slot holds blue and the second holds red.
        assertEquals(Media.photos[1].path, edit.viewModel.helper.layers[first]!!.path)
        assertEquals(Media.photos[0].path, edit.viewModel.helper.layers[second]!!.path)
    }
}
