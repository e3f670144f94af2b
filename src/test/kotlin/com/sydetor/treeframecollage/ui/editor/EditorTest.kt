/*
 * Robolectric tests that drive the photo editor through its real views, from opening a photo to
 * reading back the saved JPEG. A base class writes a single-colour PNG into external storage and
 * starts EditorActivity on its path. It clicks tools in the bottom RecyclerView, saves, then
 * decodes the newest JPEG in the StoragePaths folder for pixel checks. Each test opens a fresh
 * photo, works one feature (ratio, text, crop, doodle, filter, background, sticker, reward unlock)
 * and asserts model state, view visibility or saved pixels. setUp has to run first so that
 * recorded GPUImage filters and earlier saves from other tests don't leak in.
 */
package com.sydetor.treeframecollage.ui.editor

import com.sydetor.treeframecollage.ShadowGPUImage
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import collage2.StoragePaths
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.prefs
import com.sydetor.treeframecollage.settle
import com.sydetor.treeframecollage.view.sticker.TextSticker
import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import com.sydetor.treeframecollage.ui.crop.CropActivity
import com.sydetor.treeframecollage.ui.home.MainActivity
import editor.model.CaseMode
import effect.AdjustType
import filter.ui.FilterFragment
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import android.content.Context
import android.graphics.Canvas
import app.ads2.RewardedAdManager
import com.sydetor.treeframecollage.view.sticker.StickerFragment
import com.sydetor.treeframecollage.view.sticker.StickerView
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.robolectric.shadows.ShadowDialog
import sticker.StickerIcon
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Builds a photo file, opens the editor on it, and works its tools through the real views. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowGPUImage::class], instrumentedPackages = ["jp.co.cyberagent.android.gpuimage"])
abstract class EditorTestBase {
    @Before
    fun setUp() {
        // The shadow's filter list is shared by every test, so it is emptied here; filters.last()
        // in a test then refers to a filter set during that test.
        ShadowGPUImage.filters.clear()
        // StoragePaths keeps the first test's storage folder for the JVM; every test uses it (as a
        // device has one), so the FileProvider root and the saved files agree.
        ShadowEnvironment.setExternalStorageDirectory(StoragePaths.baseDir.parentFile!!.parentFile!!.toPath())
        // Emptying the save folder lets save() find only this test's output. listFiles returns
        // null when the folder doesn't exist yet, hence the safe call.
        StoragePaths.baseDir.listFiles()?.forEach { it.delete() }
    }

    /**
     * Writes a w by h image of one colour as a lossless PNG, so pixel checks later compare against
     * exactly that colour.
     */
    fun photo(w: Int, h: Int, color: Int): File {
        // A new name each time: Glide's memory cache outlives a test and is keyed by the path.
        val f = File(Environment.getExternalStorageDirectory(), "Pictures/p${System.nanoTime()}.png")
        f.parentFile!!.mkdirs()
        val bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        f.outputStream().use { bm.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return f
    }

    /**
     * The photo's absolute path travels in the "path" extra. setup() takes the activity through
     * create, start and resume. settle() runs before returning because tests read
     * treeEditor.bitmap right away.
     */
    fun open(file: File): EditorActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), EditorActivity::class.java).putExtra("path", file.absolutePath)
        val a = Robolectric.buildActivity(EditorActivity::class.java, intent).setup().get()
        settle()
        return a
    }

    /** Clicks item [position] of a list, scrolling it into view first. */
    fun clickItem(rv: RecyclerView, position: Int) {
        // Scrolling only requests a layout. Measuring and laying out at the list's current size
        // runs that layout now, so the holder for position exists; otherwise
        // findViewHolderForAdapterPosition returns null and the !! throws.
        rv.scrollToPosition(position)
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(rv.height, View.MeasureSpec.EXACTLY))
        rv.layout(rv.left, rv.top, rv.right, rv.bottom)
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        settle()
    }

    /** The editor's bottom tools in their order: ratio, crop, text, filter, background, sticker, doodle. */
    fun tool(a: EditorActivity, position: Int) = clickItem(a.binding.bottomView.findViewById<RecyclerView>(R.id.rv_bottom)!!, position)

    /**
     * Clicks save, then takes the newest .jpg by modification time. maxBy throws if no JPEG was
     * written, and the length check fails on an empty file.
     */
    fun save(a: EditorActivity): Bitmap {
        a.binding.headerView.findViewById<View>(R.id.btn_save)!!.performClick()
        settle(40)
        val file = StoragePaths.baseDir.listFiles { f -> f.name.endsWith(".jpg") }!!.maxBy { it.lastModified() }
        assertTrue(file.length() > 0)
        return file.inputStream().use { BitmapFactory.decodeStream(it) }
    }

    /**
     * Compares only red, green and blue, ignoring alpha, and passes when the largest channel
     * difference is under 24. For example, FF0000 against F01008 gives differences 15, 16 and 8,
     * so the largest is 16 and the check passes; this tolerance absorbs JPEG and scaling error.
     */
    fun assertNear(expected: Int, actual: Int) {
        val d = maxOf(Math.abs(Color.red(expected) - Color.red(actual)), Math.abs(Color.green(expected) - Color.green(actual)),
            Math.abs(Color.blue(expected) - Color.blue(actual)))
        assertTrue("expected ${Integer.toHexString(expected)} got ${Integer.toHexString(actual)}", d < 24)
    }

    /**
     * Re-measures and lays out the whole window at its current size, so size changes such as a new
     * canvas ratio apply before widths are read.
     */
    fun layout(a: EditorActivity) {
        val root = a.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(root.height, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, root.width, root.height)
    }
}

/**
 * Every test gets a new activity and a new photo file; the base class's setUp resets the shared
 * filter list and save folder.
 */
@RunWith(RobolectricTestRunner::class)
class EditorTest : EditorTestBase() {

    @Test
    fun openSetSquareAddTextAndSaveASquareJpeg() {
        // A 200 by 100 red photo gives a 2:1 image whose placement inside a square canvas can be
        // checked by colour.
        val a = open(photo(200, 100, Color.RED))
        with(a.binding) {
            assertEquals(200, treeEditor.bitmap!!.width)
            tool(a, 0) // ratio
            clickItem(a.ratioView.findViewById<RecyclerView>(R.id.rv_ratio)!!, 1) // IG 1:1 after Fill
            layout(a)
            // The background only becomes square after layout(a) applies the chosen ratio.
            assertEquals(editBackground.width, editBackground.height)
            a.ratioView.findViewById<View>(R.id.iv_done)!!.performClick()

            tool(a, 2) // text
            // Typing creates the text sticker at once; single() asserts there is exactly one.
            a.textView!!.binding.edtInput.setText("Hello")
            val text = stickerView.stickers.single() as TextSticker
            assertEquals("Hello", text.model.text)
            a.textView!!.binding.ivAccept.performClick()
            // Accepting keeps the same sticker object, not a copy.
            assertEquals(listOf(text), stickerView.stickers)
        }
        val saved = save(a)
        assertEquals(saved.width, saved.height)
        // The 2:1 photo fits the square's width: red across its middle, the white default
        // background above it.
        assertNear(Color.RED, saved.getPixel(saved.width / 16, saved.height / 2))
        assertNear(Color.WHITE, saved.getPixel(saved.width / 2, saved.height / 16))
        // The save/share view shows the file and the rate flow counted the save.
        assertTrue(a.binding.saveShareView.visibility == View.VISIBLE)
        // The save counter is read from the app's default prefs under NUMBER_PHOTO_SAVED.
        assertEquals(1, prefs().getInt("NUMBER_PHOTO_SAVED", 0))
    }

    @Test
    fun textStyleCaseButtonsSetTheirOwnCase() {
        val a = open(photo(100, 100, Color.BLUE))
        tool(a, 2)
        val panel = a.textView!!
        panel.binding.edtInput.setText("hello world")
        val sticker = a.binding.stickerView.stickers.single() as TextSticker
        val style = panel.binding.textStyle.binding
        // Upper case is checked on the rendered lines; the other three buttons are checked by the
        // textFormat they set.
        style.ivUpper.performClick(); assertEquals("HELLO WORLD", sticker.model.getTextLines().single())
        style.ivFirst.performClick(); assertEquals(CaseMode.CAPITAL_FIRST_LETTER, sticker.model.textFormat)
        style.ivLower.performClick(); assertEquals(CaseMode.LOWER_CASE, sticker.model.textFormat)
        style.ivNone.performClick(); assertEquals(CaseMode.NONE, sticker.model.textFormat)
        // Leaving the panel with an empty text drops that sticker.
        panel.binding.edtInput.setText("")
        a.onBackPressedDispatcher.onBackPressed()
        assertTrue(a.binding.stickerView.stickers.isEmpty())
    }

    @Test
    fun theColourAndStyleTabsOpenTheirPanels() {
        val a = open(photo(100, 100, Color.BLUE))
        tool(a, 2)
        val panel = a.textView!!.binding
        // In the text panel's category list, position 2 is colour and 3 is style; each tab shows
        // its own panel and hides the other.
        clickItem(panel.rvCategory, 2) // colour
        assertEquals(View.VISIBLE, panel.textColor.visibility)
        assertEquals(View.GONE, panel.rvFont.visibility)
        clickItem(panel.rvCategory, 3) // style
        assertEquals(View.VISIBLE, panel.textStyle.visibility)
        assertEquals(View.GONE, panel.textColor.visibility)
    }

    @Test
    fun cropReturnsAFileOfTheChosenRatioAndTheEditorShowsIt() {
        val a = open(photo(300, 200, Color.GREEN))
        tool(a, 1)
        // The crop tool starts CropActivity for a result. Robolectric doesn't launch it, so the
        // test builds it from the recorded intent.
        val request = shadowOf(a).nextStartedActivityForResult
        assertEquals(CropActivity::class.java.name, request.intent.component!!.className)
        val crop = Robolectric.buildActivity(CropActivity::class.java, request.intent).setup().get()
        settle()
        clickItem(crop.viewBinding.rvRatio, 1) // IG 4:5
        crop.viewBinding.ivDone.performClick()
        settle()
        assertTrue(crop.isFinishing)
        val result = shadowOf(crop).resultIntent
        val path = result.getStringExtra(CropActivity.EDITED_PATH)!!
        val cropped = File(path).inputStream().use { BitmapFactory.decodeStream(it) }
        // 4:5 is 0.8; the cropped file's width over height must fall within 0.78 to 0.82.
        assertEquals(4f / 5f, cropped.width.toFloat() / cropped.height, 0.02f)
        // Handing the crop's result back makes the editor adopt the cropped path as its original
        // and load that bitmap.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, result)
        settle()
        assertEquals(path, a.viewModel.mOriginalPath)
        assertEquals(cropped.width, a.binding.treeEditor.bitmap!!.width)
        assertEquals(cropped.height, a.binding.treeEditor.bitmap!!.height)
    }

    @Test
    fun doodleDrawsUndoesAndRedoesAndIsSaved() {
        val a = open(photo(100, 100, Color.WHITE))
        tool(a, 6)
        val draw = a.treeDrawView.binding
        val view = a.binding.drawView
        // Each stroke is a down at x 10, moves every 10 px with rising event times, and an up at
        // width minus 10. One stroke adds one entry to listPoints.
        fun stroke(y: Float) {
            val t = SystemClock.uptimeMillis()
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, y, 0))
            for (x in 20..view.width - 10 step 10) view.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x.toFloat(), y, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 999, MotionEvent.ACTION_UP, view.width - 10f, y, 0))
        }
        stroke(view.height / 2f)
        stroke(view.height / 4f)
        assertEquals(2, view.listPoints.size)
        // Undo moves the last stroke into undoPoints and redo moves it back. The second undo
        // before done leaves one stroke in listPoints.
        draw.ivUndo.performClick()
        assertEquals(1, view.listPoints.size)
        assertEquals(1, view.undoPoints.size)
        draw.ivRedo.performClick()
        assertEquals(2, view.listPoints.size)
        draw.ivUndo.performClick()
        draw.ivDone.performClick()
        val saved = save(a)
        // The kept stroke is drawn in the pen's default colour where it lies in the view (scaled
        // to the output); the undone one is not drawn.
        val scale = saved.width.toFloat() / a.binding.treeEditor.width
        val kept = view.listPoints.single().getStartPoint().y
        assertNear(Color.parseColor("#E95A64"), saved.getPixel(saved.width / 2, (kept * scale).toInt()))
        // When the kept stroke is the first one (y = height/2), kept/2 is the row where the undone
        // stroke ran, so white there shows it was not drawn.
        assertNear(Color.WHITE, saved.getPixel(saved.width / 2, (kept / 2 * scale).toInt()))
    }

    @Test
    fun aChosenFilterReachesGPUImageAndIsKeptForTheSave() {
        val a = open(photo(100, 100, Color.GRAY))
        tool(a, 3)
        // The filter tool adds exactly one FilterFragment; settle() after finding it lets its list
        // fill before clicking.
        val page = a.supportFragmentManager.fragments.filterIsInstance<FilterFragment>().single()
        settle()
        clickItem(page.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!, 1) // Sepia
        // The shadow records each filter handed to GPUImage. The latest is a group whose first
        // member must be the sepia filter chosen in the list.
        val applied = ShadowGPUImage.filters.last() as GPUImageFilterGroup
        assertTrue(applied.filters.first() is GPUImageSepiaToneFilter)
        assertEquals(AdjustType.SEPIA, a.viewModel.filterData.filterData.filterType)
        save(a)
        // Saving hands the same sepia group to GPUImage again, so the chosen filter is applied to
        // the output too.
        assertTrue((ShadowGPUImage.filters.last() as GPUImageFilterGroup).filters.first() is GPUImageSepiaToneFilter)
    }

    @Test
    fun aBackgroundColourFillsTheCanvasAroundThePhoto() {
        val a = open(photo(200, 100, Color.RED))
        tool(a, 4)
        val bg = a.backgroundView
        val rv = bg.findViewById<RecyclerView>(R.id.rv_background)!!
        clickItem(rv, 1) // colours
        // Item 1 of the kinds opens the colour list; item 4 of that list is the colour the comment
        // names.
        clickItem(bg.findViewById<RecyclerView>(R.id.rv_child_background)!!, 4) // #000000
        assertNotNull(a.binding.editBackground.backgroundColor)
        // The first done returns from the colour list to the kinds; the second detaches the panel
        // from actionView.
        bg.findViewById<View>(R.id.iv_done)!!.performClick() // back to the kinds
        assertEquals(View.VISIBLE, rv.visibility)
        assertEquals("Background", bg.findViewById<TextView>(R.id.tv_name)!!.text.toString())
        assertSame(a.binding.actionView, bg.parent)
        bg.findViewById<View>(R.id.iv_done)!!.performClick() // closes the panel
        assertNull(bg.parent)
        tool(a, 0)
        clickItem(a.ratioView.findViewById<RecyclerView>(R.id.rv_ratio)!!, 1)
        layout(a)
        val saved = save(a)
        // After the square ratio, the band above the photo shows the chosen black, and the middle
        // row stays the photo's red.
        assertNear(Color.BLACK, saved.getPixel(saved.width / 2, saved.height / 16))
        assertNear(Color.RED, saved.getPixel(saved.width / 2, saved.height / 2))
    }

    @Test
    fun aTappedPatternTakesTheBorderFromThePreviousOne() {
        val a = open(photo(100, 100, Color.RED))
        tool(a, 4)
        // Item 3 of the kinds opens the first pattern set. Tapping pattern 0 then pattern 1 must
        // leave the border only on 1.
        clickItem(a.backgroundView.findViewById<RecyclerView>(R.id.rv_background)!!, 3) // the first pattern set
        val patterns = a.backgroundView.findViewById<RecyclerView>(R.id.rv_child_background)!!
        clickItem(patterns, 0)
        clickItem(patterns, 1)
        val borders = (0..1).map { patterns.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.view_border)!!.visibility }
        assertEquals(listOf(View.GONE, View.VISIBLE), borders)
    }

    @Test
    fun theSavedImageIsSharedAndHomeOpens() {
        val a = open(photo(100, 100, Color.RED))
        save(a)
        val share = a.binding.saveShareView
        val items = share.findViewById<RecyclerView>(R.id.rv_item_share)!!
        // Share item 4 sends ACTION_SEND with the saved image as a stream Uri. Item 3's app isn't
        // installed, so its store page opens instead, and the home button starts MainActivity.
        clickItem(items, 4) // other
        val send = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, send.action)
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java))
        clickItem(items, 3) // WhatsApp, not installed: its store page
        assertEquals("market://details?id=com.whatsapp", shadowOf(a).nextStartedActivity.dataString)
        share.findViewById<View>(R.id.iv_home)!!.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun backClosesTheOpenPanelThenNeedsTwoPresses() {
        val a = open(photo(100, 100, Color.RED))
        tool(a, 0)
        // The first back closes the open panel and empties actionView. The second back doesn't
        // finish the activity; only the third does.
        a.onBackPressedDispatcher.onBackPressed()
        assertEquals(0, a.binding.actionView.childCount)
        a.onBackPressedDispatcher.onBackPressed()
        assertFalse(a.isFinishing)
        a.onBackPressedDispatcher.onBackPressed()
        assertTrue(a.isFinishing)
    }

    /**
     * Sends one touch event whose down time and event time are both now.
     */
    private fun touch(v: View, action: Int, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
    }

    private fun tap(v: View, x: Float, y: Float) {
        touch(v, MotionEvent.ACTION_DOWN, x, y); touch(v, MotionEvent.ACTION_UP, x, y)
        SystemClock.sleep(400) // no double tap
    }

    /** Draws the canvas, which places the selected sticker's icons at its corners. */
    private fun icon(sv: StickerView, position: Int): StickerIcon {
        // Drawing onto a bitmap the size of the view lays out the selected sticker's icons, so
        // their x and y can be read.
        sv.draw(Canvas(Bitmap.createBitmap(sv.width, sv.height, Bitmap.Config.ARGB_8888)))
        return sv.handlingSticker!!.icons.single { it.position == position }
    }

    /**
     * Picks the sticker page whose "id" argument matches; single throws when no page or more than
     * one has that id.
     */
    private fun stickerPage(a: EditorActivity, id: String) =
        a.supportFragmentManager.fragments.filterIsInstance<StickerFragment>().single { it.arguments?.getString("id") == id }
            .requireView().findViewById<RecyclerView>(R.id.rv_sticker)!!

    @Test
    fun aStickerIsAddedSelectedMovedScaledRotatedFlippedAndDeleted() {
        val a = open(photo(100, 100, Color.WHITE))
        tool(a, 5)
        settle()
        clickItem(stickerPage(a, "sticker_emoji"), 0)
        settle(40)
        val sv = a.binding.stickerView
        val sticker = sv.stickers.single()
        // Done closes the sticker panel and leaves no sticker selected.
        a.treeStickerView.binding.ivDone.performClick()
        layout(a)
        assertNull(sv.handlingSticker)

        var c = sticker.mappedCenterPoint
        tap(sv, c.x, c.y)
        assertSame(sticker, sv.handlingSticker)

        // A drag of 30 by 20 px from the centre must move the centre by the same amount, within
        // half a pixel.
        touch(sv, MotionEvent.ACTION_DOWN, c.x, c.y)
        touch(sv, MotionEvent.ACTION_MOVE, c.x + 30, c.y + 20)
        touch(sv, MotionEvent.ACTION_UP, c.x + 30, c.y + 20)
        assertEquals(c.x + 30, sticker.mappedCenterPoint.x, 0.5f)
        assertEquals(c.y + 20, sticker.mappedCenterPoint.y, 0.5f)

        // The rotate/zoom icon dragged half as far again from the centre and a quarter turn on.
        c = sticker.mappedCenterPoint
        // The length of the edge from the first bound point to the second is taken as the
        // sticker's width.
        val width = sticker.mappedBoundPoints.let { Math.hypot((it[2] - it[0]).toDouble(), (it[3] - it[1]).toDouble()) }
        val zoom = icon(sv, StickerIcon.RIGHT_BOTTOM)
        val dx = zoom.x - c.x; val dy = zoom.y - c.y
        touch(sv, MotionEvent.ACTION_DOWN, zoom.x, zoom.y)
        // The target turns the icon's offset from the centre by 90 degrees, (dx, dy) becoming
        // (-dy, dx), and scales it by 1.5. An offset of (40, 40) gives a target offset of (-60,
        // 60), so the width grows 1.5 times and the unrotated top edge ends at 90 degrees.
        touch(sv, MotionEvent.ACTION_MOVE, c.x - dy * 1.5f, c.y + dx * 1.5f)
        touch(sv, MotionEvent.ACTION_UP, c.x - dy * 1.5f, c.y + dx * 1.5f)
        val p = sticker.mappedBoundPoints
        assertEquals(width * 1.5, Math.hypot((p[2] - p[0]).toDouble(), (p[3] - p[1]).toDouble()), 1.0)
        assertEquals(90.0, Math.toDegrees(Math.atan2((p[3] - p[1]).toDouble(), (p[2] - p[0]).toDouble())), 0.5)

        // Tapping the left-bottom icon flips the sticker, and tapping the left-top icon deletes
        // it.
        val flip = icon(sv, StickerIcon.LEFT_BOTTOM)
        tap(sv, flip.x, flip.y)
        assertTrue(sticker.isFlippedHorizontally)

        val delete = icon(sv, StickerIcon.LEFT_TOP)
        tap(sv, delete.x, delete.y)
        assertTrue(sv.stickers.isEmpty())
    }

    @Test
    fun aRewardCategoryStaysLockedUntilTheRewardedAdGrantsIt() {
        // Clearing the shared RewardedAdManager instance before and after the test keeps ad state
        // from crossing into other tests.
        RewardedAdManager.instance = null
        // This prefs file records unlocked sticker categories by id, here sticker_weather.
        val rewards = RuntimeEnvironment.getApplication().getSharedPreferences("MY_REWARD_ITEM", Context.MODE_PRIVATE)
        val a = open(photo(100, 100, Color.WHITE))
        tool(a, 5)
        val panel = a.treeStickerView.binding
        // Category 10's page is locked: the unlock bar shows, and tapping a sticker adds nothing.
        clickItem(panel.rvCategory, 10) // weather
        assertEquals(View.VISIBLE, panel.rlUnlock.visibility)
        clickItem(stickerPage(a, "sticker_weather"), 0)
        settle(40)
        assertTrue(a.binding.stickerView.stickers.isEmpty())

        // The unlock bar opens a dialog; its ad button asks for the rewarded ad.
        fun watch() {
            panel.rlUnlock.performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.rl_unlock_ad)!!.performClick()
            settle()
        }
        watch() // no ad loaded yet: still locked, and a load starts
        assertFalse(rewards.getBoolean("sticker_weather", false))
        assertEquals(View.VISIBLE, panel.rlUnlock.visibility)
        watch() // the loaded ad shows and rewards
        assertTrue(rewards.getBoolean("sticker_weather", false))
        assertEquals(View.INVISIBLE, panel.rlUnlock.visibility)
        clickItem(stickerPage(a, "sticker_weather"), 0)
        settle(40)
        assertEquals(1, a.binding.stickerView.stickers.size)
        RewardedAdManager.instance = null
    }
}
