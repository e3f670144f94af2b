/*
 * Seeds TreeApplication.instance.editBitmap with a 40×40 bitmap, launches the editor and checks
 * that iv_editor shows a drawable. It then opens the 3D effect panel, taps the second filter and
 * expects ShadowGPUImage's last recorded filter to be a sepia tone filter.
 */
package com.sydetor.treeframecollage.view.activities

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.ShadowGPUImage
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.settle
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGPUImage::class], instrumentedPackages = ["jp.co.cyberagent.android.gpuimage"])
class ImageEditorActivityTest {
    @Test
    fun startsOnTheEditBitmapAndFiltersIt() {
        // Set before the activity is built, because setup() runs the whole launch in one call.
        TreeApplication.instance.editBitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
        val activity = Robolectric.buildActivity(ImageEditorActivity::class.java).setup().get()
        settle()
        val photo = activity.findViewById<ImageView>(R.id.iv_editor)!!
        assertTrue(photo.isShown)
        assertNotNull(photo.drawable)
        activity.findViewById<View>(R.id.ll_effect_3d)!!.performClick()
        settle()
        // Adapter position 1 is the second entry. findViewHolderForAdapterPosition gives null for
        // a row that is not laid out, so the !! fails the test here rather than at the check.
        activity.findViewById<RecyclerView>(R.id.rv_filter)!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(ShadowGPUImage.filters.last() is GPUImageSepiaToneFilter)
    }
}
