/*
 * Exercises CollageActivity end to end with three generated photos, started as the picker would
 * start it, through the list_path extra. collage() writes one solid-colour PNG per photo, starts
 * the activity and waits until the frame holds one TreeCollageView per photo. Later checks
 * recognise a photo by comparing the centre pixel of a cell's bitmap with its colour. Tool panels
 * are driven through their RecyclerView rows, touches are dispatched to the frame, and until()
 * keeps pumping the looper while images load on other threads. The save test reads the shared
 * filter list of ShadowGPUImage, so it clears that list first.
 */
package com.sydetor.treeframecollage.ui.collage

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import collage.CollageItem
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.model.ChildEditItem
import com.sydetor.treeframecollage.ShadowGPUImage
import com.sydetor.treeframecollage.settle
import com.sydetor.treeframecollage.ui.pickphoto.PickPhotoActivity
import com.sydetor.treeframecollage.view.TreeSeekbarView
import com.sydetor.treeframecollage.view.collage.TreeCollageView
import gallery.BaseBindingAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.math.abs

/**
 * The collage screen as the picker starts it ("list_path"), with photos made here. GPUImage
 * renders through EGL, which Robolectric lacks (EGLImpl has no native part), so [ShadowGPUImage]
 * takes the rendering step: it records the filter the code sets and returns the photo as the
 * neutral default filter leaves it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi", shadows = [ShadowGPUImage::class],
    instrumentedPackages = ["jp.co.cyberagent.android.gpuimage"])
class CollageActivityTest {
    /**
     * Photo i is filled with colors[i], so the colour alone shows which photo sits in a cell.
     */
    private val colors = listOf(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW)

    private fun photo(i: Int): String {
        // Each photo is a 60x40 bitmap of one colour, saved as PNG so the exact colour survives
        // decoding.
        val dir = File(Environment.getExternalStorageDirectory(), "Pictures").apply { mkdirs() }
        val f = File(dir, "p$i.png")
        val bmp = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(colors[i]) }
        f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return f.absolutePath
    }

    /** Settles until [done] holds (Glide loads on its own threads). */
    private fun until(done: () -> Boolean) {
        // Waits at most 20 s of wall time and then asserts, so a timeout fails here rather than in
        // a later check; the last settle lets work triggered by the change finish.
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) settle(5)
        assertTrue(done())
        settle()
    }

    private fun collage(): CollageActivity {
        // The paths arrive in pick order; three photos mean three cells are expected.
        val intent = Intent(RuntimeEnvironment.getApplication(), CollageActivity::class.java)
            .putStringArrayListExtra("list_path", arrayListOf(photo(0), photo(1), photo(2)))
        val a = Robolectric.buildActivity(CollageActivity::class.java, intent).setup().get()
        until { a.viewBinding.collageFrame.childCount == 3 }
        return a
    }

    private fun cells(a: CollageActivity) =
        a.viewBinding.collageFrame.children.map { Rect(it.left, it.top, it.right, it.bottom) }.toList()

    private fun cell(a: CollageActivity, i: Int) = a.viewBinding.collageFrame.getChildAt(i) as TreeCollageView

    /**
     * Each channel must be within 39 of the wanted colour, which absorbs JPEG compression and
     * scaling in the saved image.
     */
    private fun near(px: Int, want: Int) = abs(Color.red(px) - Color.red(want)) < 40 &&
        abs(Color.green(px) - Color.green(want)) < 40 && abs(Color.blue(px) - Color.blue(want)) < 40

    private fun Bitmap.center() = getPixel(width / 2, height / 2)

    /**
     * Searches depth first for the first RecyclerView at or under v. A leaf view makes the cast
     * throw, runCatching turns that into null, and the search moves on; firstNotNullOf throws if
     * there is no RecyclerView at all.
     */
    private fun recycler(v: View): RecyclerView =
        v as? RecyclerView ?: (v as ViewGroup).children.firstNotNullOf { runCatching { recycler(it) }.getOrNull() }

    /** Clicks the row of a tool list whose item [match]es. */
    private fun clickItem(list: View, match: (Any?) -> Boolean) {
        val rv = recycler(list)
        // Matches against the adapter's whole item list rather than the visible rows, then scrolls
        // so the row gets a view holder.
        val pos = (rv.adapter as BaseBindingAdapter<*, *>).getItems().indexOfFirst(match)
        rv.scrollToPosition(pos); settle()
        rv.findViewHolderForAdapterPosition(pos)!!.itemView.performClick(); settle()
    }

    /**
     * Tool rows are ChildEditItem entries, identified by their icon resource.
     */
    private fun tool(list: View, icon: Int) = clickItem(list) { (it as ChildEditItem).id == icon }

    private fun touch(v: View, vararg steps: Pair<Int, Pair<Float, Float>>) {
        val t = SystemClock.uptimeMillis()
        // All events share one down time; the coordinates are in the target view's space, with
        // meta state 0.
        for ((action, p) in steps) v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, p.first, p.second, 0))
        settle()
    }

    /** A tap on cell [i], delivered by the frame as the window would. */
    private fun tap(a: CollageActivity, i: Int) {
        val c = cell(a, i)
        // Children's edges are relative to the frame, so this is the cell's centre in the frame's
        // coordinates.
        val p = (c.left + c.right) / 2f to (c.top + c.bottom) / 2f
        touch(a.viewBinding.collageFrame, MotionEvent.ACTION_DOWN to p, MotionEvent.ACTION_UP to p)
    }

    @Test
    fun threePhotosFillTheCellsOfAThreePhotoTemplateAndAnotherTemplateRelaysThem() {
        val a = collage()
        // This is the template the activity chose for three photos; its tile count must match the
        // photo count.
        val template = a.viewModel.mCurrentCollageItem
        assertEquals(3, template.tiles.size)
        // Each photo sits in its own cell, in the order picked.
        for (i in 0..2) assertEquals(colors[i], cell(a, i).currentBitmap.center())
        val before = cells(a)
        assertTrue(before.all { it.width() > 100 && it.height() > 100 })

        tool(a.viewBinding.bottomView, R.drawable.ic_template)
        // Picks the first template with a different name, so the same photos must be laid out
        // again.
        clickItem(a.templateCollage) { (it as CollageItem).name != template.name }
        assertNotEquals(template.name, a.viewModel.mCurrentCollageItem.name)
        val after = cells(a)
        // Three distinct rectangles that differ from the old layout, while the colours keep the
        // pick order.
        assertEquals(3, after.toSet().size)
        assertNotEquals(before, after)
        for (i in 0..2) assertEquals(colors[i], cell(a, i).currentBitmap.center())
    }

    @Test
    fun theBorderSlidersChangeSpacingOuterMarginAndCorners() {
        val a = collage()
        tool(a.viewBinding.bottomView, R.drawable.ic_border)
        val before = cells(a)
        // The frame's scale before the outer-margin slider is moved, for comparison afterwards.
        val scale = a.viewBinding.collageFrame.scaleX
        fun slide(id: Int) {
            val bar = a.borderView.findViewById<TreeSeekbarView>(id)!!
            // Each slider is set by a press and release at 80% of its width.
            val p = bar.width * 0.8f to bar.height / 2f
            touch(bar, MotionEvent.ACTION_DOWN to p, MotionEvent.ACTION_UP to p)
        }
        slide(R.id.sb_stroke)
        // More spacing shrinks every cell within its old bounds.
        assertTrue(cells(a).zip(before).all { (n, o) -> n.width() < o.width() && o.contains(n) })
        slide(R.id.sb_border)
        // The outer margin shows up as a smaller scale on the whole frame.
        assertTrue(a.viewBinding.collageFrame.scaleX < scale)
        slide(R.id.sb_conner)
        assertTrue(cell(a, 0).corner > 20f)
    }

    @Test
    fun dragMovesAnInnerBorderAndAPhotoInItsCell() {
        val a = collage()
        val frame = a.viewBinding.collageFrame
        tap(a, 0)
        // The handles of the selected cell's inner edges are placed when the screen draws.
        a.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
        val before = cells(a)
        // The drag starts at the centre of the bounds of the first region, which is the first
        // handle.
        val handle = frame.regions.first().first.bounds
        val x = handle.exactCenterX(); val y = handle.exactCenterY()
        // A 40 px move on both axes, so whichever axis the edge runs along, the cells beside it
        // change by about 40, within the 30..50 allowed below.
        touch(frame, MotionEvent.ACTION_DOWN to (x to y), MotionEvent.ACTION_MOVE to (x + 40f to y + 40f),
            MotionEvent.ACTION_UP to (x + 40f to y + 40f))
        val after = cells(a)
        assertNotEquals(before, after)
        // The cells on both sides of the dragged edge change by the drag, the others stay.
        assertEquals(before.size, after.size)
        assertTrue(before.zip(after).count { (o, n) -> abs(n.width() - o.width()) in 30..50 || abs(n.height() - o.height()) in 30..50 } >= 2)

        // The selected cell's photo follows a finger inside it.
        val m = FloatArray(9).also { cell(a, 0).currentMatrix.getValues(it) }
        val c = cell(a, 0)
        // A point inside cell 0, 20 px from its top-left corner.
        val p = (c.left + 20f) to (c.top + 20f)
        touch(frame, MotionEvent.ACTION_DOWN to p, MotionEvent.ACTION_MOVE to (p.first + 15f to p.second),
            MotionEvent.ACTION_UP to (p.first + 15f to p.second))
        val m2 = FloatArray(9).also { cell(a, 0).currentMatrix.getValues(it) }
        // Index 2 of the matrix values is the x translation, so a 15 px drag adds 15 to it.
        assertEquals(m[2] + 15f, m2[2], 0.5f)
    }

    @Test
    fun aCellsMenuDeletesItAndAddingAPhotoTakesTheNextTemplate() {
        val a = collage()
        tap(a, 1)
        // The tap selects the cell and shows the per-cell tool bar.
        assertEquals(View.VISIBLE, a.viewBinding.childView.visibility)
        val deleted = cell(a, 1).id
        tool(a.viewBinding.childView, R.drawable.ic_baseline_delete_24)
        // Deletion finishes later, so the test waits until both the views and the template are
        // down to two.
        until { a.viewBinding.collageFrame.childCount == 2 && a.viewModel.mCurrentCollageItem.tiles.size == 2 }
        assertEquals(null, a.viewBinding.collageFrame.findViewById<View>(deleted))
        val two = cells(a)
        assertEquals(2, a.viewModel.photoItems.size)
        assertTrue(!Rect.intersects(two[0], two[1]) && two.all { it.width() > 100 })
        // The remaining photos keep their order: red, then blue, with the middle one gone.
        assertEquals(listOf(colors[0], colors[2]), (0..1).map { cell(a, it).currentBitmap.center() })

        tool(a.viewBinding.bottomView, R.drawable.ic_add)
        val pick = shadowOf(a).nextStartedActivity
        assertEquals(PickPhotoActivity::class.java.name, pick.component!!.className)
        // The add tool starts the picker with add_photo set; the picked path comes back under
        // change_photo.
        assertTrue(pick.getBooleanExtra("add_photo", false))
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, Intent().putExtra("change_photo", photo(3)))
        until { a.viewBinding.collageFrame.childCount == 3 }
        assertEquals(3, a.viewModel.mCurrentCollageItem.tiles.size)
        assertEquals(3, cells(a).toSet().size)
        // The yellow photo takes the third cell.
        assertEquals(colors[3], cell(a, 2).currentBitmap.center())
    }

    @Test
    fun aReplacementOrCropThatFailsToLoadKeepsTheCellsPhoto() {
        val a = collage()
        // A .png file that holds text, so decoding it fails.
        val broken = File(File(photo(3)).parentFile, "broken.png").apply { writeText("not an image") }
        tap(a, 1)
        // Replace and crop each start an activity whose result carries the new path under its own
        // key.
        for ((icon, key) in listOf(R.drawable.ic_replace to "change_photo", R.drawable.ic_crop to "crop_photo")) {
            tool(a.viewBinding.childView, icon)
            shadowOf(a).receiveResult(shadowOf(a).nextStartedActivity, Activity.RESULT_OK, Intent().putExtra(key, broken.path))
            // The loading view hides once the load attempt ends, whether or not it succeeded.
            until { a.viewBinding.loadingView.visibility != View.VISIBLE }
            // The photo count stays at 3 and the cell keeps its green photo.
            assertEquals(3, a.viewModel.photoItems.size)
            assertEquals(colors[1], cell(a, 1).currentBitmap.center())
        }
    }

    @Test
    fun savingWritesAJpegWithTheBackgroundAndThePhotosInTheirCells() {
        // filters is a companion list shared across tests, so it is emptied before this test's
        // GPUImage calls.
        ShadowGPUImage.filters.clear()
        val a = collage()
        val frame = a.viewBinding.collageFrame
        // A background colour from the background panel: its colour row, then a colour.
        tool(a.viewBinding.bottomView, R.drawable.ic_background)
        for ((list, row) in listOf(R.id.rv_background to 1, R.id.rv_child_background to 1)) {
            a.backgroundView.findViewById<RecyclerView>(list)!!.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
            settle()
        }
        // The colour the preview shows, which the saved file's corner must match.
        val background = (a.viewBinding.ivBackground.background as ColorDrawable).color
        a.viewBinding.headerView.binding.btnSave.performClick()
        val dir = File(Environment.getExternalStorageDirectory(), "DCIM/TreeFrame")
        // Saving has finished when the share view shows and exactly one JPEG exists in
        // DCIM/TreeFrame.
        until { a.viewBinding.saveShareView.visibility == View.VISIBLE && dir.listFiles { f -> f.name.endsWith(".jpg") }?.size == 1 }
        val out = dir.listFiles { f -> f.name.endsWith(".jpg") }!!.single().inputStream().use { BitmapFactory.decodeStream(it) }
        // The longer side of the output is 1920 px, whatever the frame's size on screen.
        assertEquals(1920, maxOf(out.width, out.height))
        // A pixel near the top-left corner shows the background colour.
        assertTrue(near(out.getPixel(3, 3), background))
        // Each photo is drawn with its own (default) filter.
        assertEquals(a.viewModel.photoItems.map { it.groupEffectData.filterGroup }.toSet(), ShadowGPUImage.filters.toSet())
        cells(a).forEachIndexed { i, r ->
            val px = out.getPixel(r.centerX() * out.width / frame.width, r.centerY() * out.height / frame.height)
            assertTrue("cell $i: ${Integer.toHexString(px)}", near(px, colors[i]))
        }
    }
}
