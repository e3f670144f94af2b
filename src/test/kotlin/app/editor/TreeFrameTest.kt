/*
 * Runs the tree-frame flow end to end under Robolectric, with native graphics and a shadowed
 * GPUImage. Home's tree button opens the chooser, a row opens TreeEditorFragment, and the photo
 * panel fills its TreeEditorView slots. A fake media provider serves the two solid-colour photos
 * that setUp writes. setUp also clears the static ad managers and fakes free storage before home
 * starts. The tests cover saving and its refusals, swapping, a photo returned by an outside
 * picker, rewarded unlocks and the back stack, and they read pixel colours to prove which photo
 * landed where.
 */
package app.editor

import com.sydetor.treeframecollage.ShadowGPUImage
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ads2.InterstitialAdManager
import app.ads2.RewardedAdManager
import collage2.StoragePaths
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.databinding.TemplateItemBinding
import com.sydetor.treeframecollage.prefs
import com.sydetor.treeframecollage.settle
import com.sydetor.treeframecollage.ui.home.MainActivity
import com.sydetor.treeframecollage.view.editor.TreeEditorView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Tree frames from home's tree button: choose (free, VIP), fill the slots, swap, save, back. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowGPUImage::class], instrumentedPackages = ["jp.co.cyberagent.android.gpuimage"])
class TreeFrameTest {
    /** The device's media store: one row per test photo, all in one bucket. */
    class Media : ContentProvider() {
        override fun onCreate() = true
        /**
         * The selection and sort are ignored, so every photo comes back for any query. Each
         * requested column is filled by name, and unknown columns get the text Pictures.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(projection).apply {
                // Rows follow the photos list: ids run 1 and 2, and the modified dates put red at
                // 100 ahead of blue at 99.
                photos.forEachIndexed { i, f ->
                    addRow(projection!!.map { c ->
                        when (c) {
                            MediaStore.Images.Media.DATA -> f.path
                            MediaStore.Images.Media._ID -> i + 1L
                            MediaStore.Images.Media.DATE_MODIFIED -> 100L - i
                            MediaStore.Images.Media.BUCKET_ID -> "1"
                            else -> "Pictures"
                        }
                    })
                }
            }
        override fun getType(uri: Uri) = "image/png"
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    companion object {
        /**
         * The list is static so the provider instance that Robolectric creates itself can see the
         * files setUp writes.
         */
        val photos = ArrayList<File>()
        const val FREE_TWO = 5 // list position of tree_2_01, under the "2 frames" header at 4
        /**
         * This is a chooser list position; the VIP test expects the frame there to be locked
         * behind a rewarded ad.
         */
        const val VIP_THREE = 12 // tree_3_04
    }

    private lateinit var home: MainActivity

    /**
     * Writes a one-colour 200x200 PNG into the public pictures folder and returns the file; that
     * colour is what the pixel checks look for.
     */
    private fun photo(name: String, color: Int) =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name).also {
            it.parentFile!!.mkdirs()
            val b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            it.outputStream().use { o -> b.compress(Bitmap.CompressFormat.PNG, 100, o) }
        }

    @Before
    fun setUp() {
        prefs().edit().putBoolean("IS_FINISH_GUIDE", true).putBoolean("IS_NOTIFICATION_POST", true)
            .putString("IS_HOT_FRAME", "http://127.0.0.1:9/frame.json").apply()
        // The permission is granted before any activity starts, so home and the photo panel see it
        // from their first run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        photos.clear(); photos += photo("red.png", Color.RED); photos += photo("blue.png", Color.BLUE)
        // The provider is registered under the real MediaStore authority, so the app's media
        // queries reach Media.
        Robolectric.setupContentProvider(Media::class.java, MediaStore.AUTHORITY)
        RewardedAdManager.instance = null // ads are static: none loaded when home starts
        InterstitialAdManager.interstitialAd = null
        ShadowStatFs.registerStats(StoragePaths.tempDir, 100_000, 100_000, 100_000) // 390 MB free
        home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
    }

    /**
     * Each call clicks the tree button again and returns whichever fragment then sits in
     * container_tree.
     */
    private fun chooser(): ChooseTreeFrameFragment {
        home.binding.ivTree.performClick(); settle()
        return home.supportFragmentManager.findFragmentById(R.id.container_tree) as ChooseTreeFrameFragment
    }

    private fun row(list: RecyclerView, position: Int): View {
        // The exact 1080 by 20000 spec gives the list room to bind every row, so deep positions
        // such as 12 have a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun click(view: View) { view.performClick(); settle() }

    /**
     * The editor is found by its class name as tag. It is null when the editor isn't on the stack,
     * which the VIP and back tests rely on.
     */
    private fun editor() = home.supportFragmentManager.findFragmentByTag(TreeEditorFragment::class.java.name) as TreeEditorFragment?

    private fun slots(editor: TreeEditorFragment) = (0 until editor.binding.editorImage.childCount)
        .map { editor.binding.editorImage.getChildAt(it) }.filterIsInstance<TreeEditorView>()

    /** Opens the free two-photo frame and fills `count` slots from the photo panel (camera tile first). */
    private fun openFreeFrame(count: Int): TreeEditorFragment {
        // The editor is looked up right after the click, and the extra settle lets its photo panel
        // fill before any row is clicked.
        click(row(chooser().binding.rvTreeTemplate, FREE_TWO))
        val editor = editor()!!
        settle()
        // Photo rows start at 1 because 0 is the camera tile, so count 1 picks red and count 2
        // picks red and then blue.
        repeat(count) { click(row(editor.pickPhotoView.binding.rvPhotos, it + 1)) }
        return editor
    }

    /**
     * The channels are returned separately so each can be compared within a tolerance against JPEG
     * drift.
     */
    private fun colorAt(b: Bitmap, x: Int, y: Int) = b.getPixel(x, y).let { intArrayOf(Color.red(it), Color.green(it), Color.blue(it)) }

    @Test
    fun aFreeFrameOpensFillsFromThePhotoPanelAndSavesOnlyWhenEverySlotIsFilled() {
        val chooser = chooser()
        val items = chooser.treeAdapter.items
        // Headers sit among the frames at 0, 4 and 8, which leaves three frame rows under each of
        // the first two headers.
        assertEquals(listOf("1 frames", "2 frames", "3 frames"), listOf(items[0], items[4], items[8]))
        val editor = openFreeFrame(1)
        // The overlay at the frame's 540:675 ratio, one slot per coordinate, albums and photos listed.
        val root = editor.binding.treeRoot
        // 540 / 675 = 0.8, checked to within 0.01 because the view's pixel size is rounded.
        assertEquals(0.8f, root.width.toFloat() / root.height, 0.01f)
        assertTrue(editor.binding.ivBackground.drawable != null)
        assertEquals(2, slots(editor).size)
        assertEquals(3, editor.pickPhotoView.binding.rvAlbum.adapter!!.itemCount) // all, Google Photos, Pictures
        assertEquals(3, editor.pickPhotoView.binding.rvPhotos.adapter!!.itemCount) // camera + 2 photos

        editor.binding.headerView.binding.btnSave.let { save ->
            click(save) // one slot empty: refused
            assertEquals(editor.getString(R.string.txt_require_insert_photo), ShadowToast.getTextOfLatestToast())
            // Fills the still-empty slot with blue, which completes the frame before the storage
            // refusal is tested.
            click(row(editor.pickPhotoView.binding.rvPhotos, 2))
            ShadowStatFs.registerStats(StoragePaths.tempDir, 100_000, 10_000, 10_000) // 39 MB free: refused
            click(save)
            assertEquals(editor.getString(R.string.txt_full_memory), ShadowToast.getTextOfLatestToast())
            // The refused save wrote no JPEG into the output folder.
            assertTrue(StoragePaths.baseDir.listFiles { f -> f.name.endsWith(".jpg") }.isNullOrEmpty())
            ShadowStatFs.registerStats(StoragePaths.tempDir, 100_000, 100_000, 100_000)
            click(save)
        }
        // The sleep gives the save time to finish off the main thread before settle collects its
        // result.
        Thread.sleep(500); settle()
        // single() also proves that the two refusals left no file behind.
        val saved = StoragePaths.baseDir.listFiles { f -> f.name.endsWith(".jpg") }!!.single()
        val image = saved.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        assertEquals(1920, image.height) // long side 1920, at the editor's ratio
        // The width is derived from the root's own pixel size, so it matches the rounding the save
        // used: 1920 × 0.8 = 1536.
        assertEquals(1920 * root.width / root.height, image.width)
        // Slot 1 spans 48..492 x 48..329, slot 2 48..492 x 345..627 of the 540x675 frame.
        val scale = image.height / 675f
        // The scale is 1920 / 675 ≈ 2.844, so the middle of slot 1 at (270, 188) maps to about
        // (768, 534) and must be red.
        assertArrayEquals(255, 0, 0, colorAt(image, (270 * scale).toInt(), (188 * scale).toInt()))
        // The middle of slot 2, at y 486, maps to about y 1382 and must be blue.
        assertArrayEquals(0, 0, 255, colorAt(image, (270 * scale).toInt(), (486 * scale).toInt()))
        // The saved path was handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.path))
        assertEquals(View.VISIBLE, editor.binding.saveShareView.visibility)
        // The saved-photo counter starts at 0 and reads 1 after this first save.
        assertEquals(1, prefs().getInt("NUMBER_PHOTO_SAVED", 0))
    }

    /**
     * Each channel must be within 20 of the expected value to allow for JPEG loss; the failure
     * message prints the actual values.
     */
    private fun assertArrayEquals(r: Int, g: Int, b: Int, actual: IntArray) =
        assertTrue("rgb ${actual.toList()}", listOf(r, g, b).zip(actual.toList()).all { (e, a) -> Math.abs(e - a) < 20 })

    @Test
    fun swapExchangesTheTwoSlotsPhotos() {
        val editor = openFreeFrame(2)
        // The photo panel is closed first, so the tap below selects the slot for editing instead
        // of choosing it as a pick target.
        click(editor.pickPhotoView.binding.ivDone)
        val (first, second) = slots(editor)
        // Recorded before the swap to confirm below that the first slot started with red.
        val firstPhoto = editor.viewModel.state.frames[first.id].path
        // Tap the first slot, choose swap, then tap the second.
        tap(first)
        assertEquals(first, editor.selectedEditor)
        click(row(editor.binding.childView.binding.rvItem, 1)) // close, swap, ...
        assertTrue(editor.swapping)
        click(second)
        // Sleep and settle, as after saving, before the swapped state is read.
        Thread.sleep(200); settle()
        assertEquals(photos[1].path, editor.viewModel.state.frames[first.id].path)
        assertEquals(photos[0].path, editor.viewModel.state.frames[second.id].path)
        assertEquals(firstPhoto, photos[0].path)
        // Pixel (5, 5) is read from each slot's own bitmap, so blue in the first slot proves the
        // images moved as well as the paths.
        assertEquals(Color.BLUE, first.bitmap!!.getPixel(5, 5))
        assertEquals(Color.RED, second.bitmap!!.getPixel(5, 5))
        assertFalse(editor.swapping)
    }

    @Test
    fun aPhotoSwappedIntoAnEmptySlotLeavesItsOwnSlotEmpty() {
        val editor = openFreeFrame(1)
        // Only red was picked, so the second slot is still empty when the swap starts.
        click(editor.pickPhotoView.binding.ivDone)
        val (first, second) = slots(editor)
        tap(first)
        click(row(editor.binding.childView.binding.rvItem, 1)) // swap
        click(second)
        Thread.sleep(200); settle()
        assertEquals(photos[0].path, editor.viewModel.state.frames[second.id].path)
        // The first slot's key is removed from frames rather than set to null, so frames holds one
        // photo.
        assertTrue(editor.viewModel.state.frames.indexOfKey(first.id) < 0)
        click(editor.binding.headerView.binding.btnSave) // one photo: refused
        assertEquals(editor.getString(R.string.txt_require_insert_photo), ShadowToast.getTextOfLatestToast())
    }

    /**
     * Builds the tap from raw down and up events at (10, 10) inside the slot, 50 ms apart. The
     * tests select slots through this and choose swap targets through click().
     */
    private fun tap(view: View) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        settle()
    }

    @Test
    fun aGooglePhotosPickIsCopiedIntoTheSelectedSlot() {
        // Registers an activity for a GET_CONTENT image intent aimed at the package named here, so
        // the app finds a picker to start.
        val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").setPackage("com.google.android.apps.photos")
        shadowOf(home.packageManager).addResolveInfoForIntent(pick, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.google.android.apps.photos"; name = "Picker" }
        })
        // No photos are picked, so both slots stay empty and tapping the second makes it the
        // target.
        val editor = openFreeFrame(0)
        val second = slots(editor)[1]
        tap(second)
        click(row(editor.pickPhotoView.binding.rvAlbum, 1)) // all, Google Photos, ...
        // The launch is only recorded, and its result is fed back by hand below.
        val started = shadowOf(home).nextStartedActivityForResult
        assertEquals("com.google.android.apps.photos", started.intent.`package`)
        val uri = Uri.parse("content://com.google.android.apps.photos.contentprovider/1")
        // The stream for the returned uri is the blue photo's file, so the copy can be compared
        // byte for byte.
        shadowOf(home.contentResolver).registerInputStream(uri, photos[1].inputStream())
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
        // Settle, sleep while the copy is made, then settle again so the slot loads its bitmap.
        settle(); Thread.sleep(200); settle()
        val copy = File(editor.viewModel.state.frames[second.id].path!!)
        // The pick is copied into the app's external google_photo folder, and the copy's path is
        // what the slot keeps.
        assertEquals(home.getExternalFilesDir("google_photo"), copy.parentFile)
        assertTrue(copy.readBytes().contentEquals(photos[1].readBytes()))
        assertEquals(Color.BLUE, second.bitmap!!.getPixel(5, 5))
        // The default is true, so reading false proves the flag was written.
        assertFalse(prefs().getBoolean("IS_OPEN_GOOGLE_PHOTO", true))
    }

    @Test
    fun aVipFrameOpensOnlyAfterTheRewardedAd() {
        val chooser = chooser()
        val list = chooser.binding.rvTreeTemplate
        // Row 12 is rebound on each call so the badge is read from the current view.
        fun badge() = TemplateItemBinding.bind(row(list, VIP_THREE)).txtUnlock.visibility
        fun unlock() {
            click(row(list, VIP_THREE))
            // Clicking the row opens the unlock dialog, and rl_unlock_ad is its ad button.
            click(ShadowDialog.getLatestDialog().findViewById<View>(R.id.rl_unlock_ad)!!)
        }
        // Unlocks are stored by item id in the MY_REWARD_ITEM preferences, so the tree_3_04 flag
        // is the proof of the reward.
        val rewards = TreeApplication.instance.getSharedPreferences("MY_REWARD_ITEM", 0)
        assertEquals(View.VISIBLE, badge())
        unlock() // no rewarded ad loaded yet: stays locked, and one starts loading
        assertFalse(rewards.getBoolean("tree_3_04", false))
        assertNull(editor())
        unlock() // the ad plays and rewards
        assertTrue(rewards.getBoolean("tree_3_04", false))
        // The rewarded frame opens at once, with three slots.
        assertEquals(3, slots(editor()!!.also { settle() }).size)
        assertEquals(View.GONE, badge())
    }

    @Test
    fun aLockedStickerCategoryUnlocksOnlyAfterTheRewardedAd() {
        val editor = openFreeFrame(0)
        click(row(editor.binding.bottomView.findViewById<RecyclerView>(R.id.rv_bottom)!!, 3)) // template, text, filter, sticker
        val panel = editor.stickerView.binding
        click(row(panel.rvCategory, 4)) // sticker_text, a reward category
        val rewards = TreeApplication.instance.getSharedPreferences("MY_REWARD_ITEM", 0)
        fun unlock() {
            click(panel.rlUnlock)
            click(ShadowDialog.getLatestDialog().findViewById<View>(R.id.rl_unlock_ad)!!)
        }
        unlock() // no rewarded ad loaded yet: stays locked
        assertFalse(rewards.getBoolean("sticker_text", false))
        assertEquals(View.VISIBLE, panel.rlUnlock.visibility)
        unlock()
        assertTrue(rewards.getBoolean("sticker_text", false))
        // Once the category is unlocked, the overlay becomes INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, panel.rlUnlock.visibility)
    }

    @Test
    fun backLeavesTheEditorForTheChooserAndTheChooserForHome() {
        val editor = openFreeFrame(0)
        home.onBackPressedDispatcher.onBackPressed(); settle() // closes the photo panel
        // Detachment shows that the panel view was removed, not just hidden.
        assertFalse(editor.pickPhotoView.isAttachedToWindow)
        home.onBackPressedDispatcher.onBackPressed(); settle()
        assertNull(editor())
        val chooser = home.supportFragmentManager.findFragmentById(R.id.container_tree) as ChooseTreeFrameFragment
        // The chooser's own back button hides its container and leaves home running.
        click(chooser.binding.ivBack)
        assertEquals(View.GONE, home.binding.containerTree.visibility)
        assertFalse(home.isFinishing)
    }
}
