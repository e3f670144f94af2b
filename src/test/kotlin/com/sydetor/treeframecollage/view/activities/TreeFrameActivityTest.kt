/*
 * Writes two temporary PNGs, 40 and 60 pixels wide and 30 high, and passes their paths with a
 * single template at position 0. It then expects fl_frame to hold exactly one child, iv_Image1 to
 * hold the 40-pixel photo and iv_Image2 to hold some bitmap.
 */
package com.sydetor.treeframecollage.view.activities

import android.content.Intent
import android.graphics.Bitmap
import android.view.ViewGroup
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.model.TreeModel
import com.sydetor.treeframecollage.settle
import com.sydetor.treeframecollage.view.custom.TouchImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TreeFrameActivityTest {
    @Test
    fun startsWithTheTemplateHoldingThePhotos() {
        // The differing widths let the check tell the photos apart: a 40-pixel-wide bitmap in
        // iv_Image1 shows that the first path went to the first slot.
        val paths = arrayListOf(40, 60).map { w ->
            File.createTempFile("photo", ".png").apply {
                outputStream().use { Bitmap.createBitmap(w, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            }.path
        }
        val trees = arrayListOf(TreeModel(R.drawable.collage_2_a, R.layout.tree_template_two, 2, 0))
        val intent = Intent().putStringArrayListExtra("key_list_path", ArrayList(paths))
            .putParcelableArrayListExtra("KEY_LIST_TREE", trees).putExtra("n_position", 0)
        val activity = Robolectric.buildActivity(TreeFrameActivity::class.java, intent).setup().get()
        settle(50)
        assertEquals(1, activity.findViewById<ViewGroup>(R.id.fl_frame)!!.childCount)
        assertEquals(40, activity.findViewById<TouchImageView>(R.id.iv_Image1)!!.getCurrentBitmap()!!.width)
        assertNotNull(activity.findViewById<TouchImageView>(R.id.iv_Image2)!!.getCurrentBitmap())
    }
}
