/*
 * Opens FilterEditor on a bitmap placed in TreeApplication.instance.editBitmap, then checks three
 * things: the preview is shown, the filter list holds twelve entries, and tapping one reaches
 * GPUImage. ShadowGPUImage.filters is read to see which filter the tap set.
 */
package com.sydetor.treeframecollage.view.activities

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.ShadowGPUImage
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.settle
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGPUImage::class], instrumentedPackages = ["jp.co.cyberagent.android.gpuimage"])
class FilterEditorTest {
    @Test
    fun startsOnTheEditBitmapAndAppliesAPickedFilter() {
        // Set before the activity is built, since the preview is expected to be shown right after
        // setup().
        TreeApplication.instance.editBitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
        val activity = Robolectric.buildActivity(FilterEditor::class.java).setup().get()
        settle()
        assertTrue(activity.findViewById<ImageView>(R.id.iv_filter)!!.isShown)
        val list = activity.findViewById<RecyclerView>(R.id.rv_filter)!!
        assertEquals(12, list.adapter!!.itemCount)
        // Row 1 is expected to be sepia; no layout is forced here, so the row must already be
        // bound after setup() and settle().
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(ShadowGPUImage.filters.last() is GPUImageSepiaToneFilter)
    }
}
