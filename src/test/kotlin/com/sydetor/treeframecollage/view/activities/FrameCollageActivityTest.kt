/*
 * Launches the collage screen with a temporary 40×30 PNG as both the frame and the two list items,
 * then checks the frame list. It then drives the add-photo path: the click must start
 * PickPhotoActivity for a result, and the returned path must load the photo into the editor and
 * hide the add icon.
 */
package com.sydetor.treeframecollage.view.activities

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.ShadowGPUImage
import com.sydetor.treeframecollage.model.FrameItem
import com.sydetor.treeframecollage.settle
import com.sydetor.treeframecollage.ui.pickphoto.PickPhotoActivity
import com.sydetor.treeframecollage.view.custom.PhotoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGPUImage::class], instrumentedPackages = ["jp.co.cyberagent.android.gpuimage"])
class FrameCollageActivityTest {
    @Test
    fun startsWithTheFrameListAndTakesAPickedPhoto() {
        val photo = File.createTempFile("photo", ".png")
        // PNG is lossless, so the 100 quality hint has no effect. The decoded image stays 40
        // pixels wide, and the width check at the end relies on that.
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val frames = arrayListOf(FrameItem("a", photo.path, false), FrameItem("b", photo.path, false))
        val intent = Intent().putExtra("key_url_frame", photo.path).putParcelableArrayListExtra("list_url_frame", frames)
        val activity = Robolectric.buildActivity(FrameCollageActivity::class.java, intent).setup().get()
        settle()
        activity.findViewById<View>(R.id.txtFrame)!!.performClick()
        settle()
        // Two items were passed in list_url_frame, so the frame list is expected to hold exactly
        // two.
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.rv_frame)!!.adapter!!.itemCount)

        activity.findViewById<View>(R.id.btnAdd1)!!.performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PickPhotoActivity::class.java.name, pick.intent.component!!.className)
        // receiveResult looks up the request code recorded for pick.intent and passes 269 in as
        // the result code, with the photo path under path_update.
        shadowOf(activity).receiveResult(pick.intent, 269, Intent().putExtra("path_update", photo.path))
        settle()
        assertEquals(40, activity.findViewById<PhotoView>(R.id.ivEditor)!!.bitmap!!.width)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ivAdd)!!.visibility)
        assertTrue(activity.findViewById<View>(R.id.rlMain)!!.isShown)
    }
}
