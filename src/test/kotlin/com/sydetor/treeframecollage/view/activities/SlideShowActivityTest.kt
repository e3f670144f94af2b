/*
 * Launches the slideshow on two image paths with pos set to 1 and checks that the pager opens on
 * that index.
 */
package com.sydetor.treeframecollage.view.activities

import android.content.Intent
import androidx.viewpager.widget.ViewPager
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.settle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SlideShowActivityTest {
    @Test
    fun startsAndShowsThePager() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SlideShowActivity::class.java)
            .putStringArrayListExtra("images", arrayListOf("/sdcard/DCIM/TreeFrame/a.jpg", "/sdcard/DCIM/TreeFrame/b.jpg"))
            .putExtra("pos", 1)
        val activity = Robolectric.buildActivity(SlideShowActivity::class.java, intent).setup().get()
        settle()
        // With a.jpg and b.jpg passed and pos set to 1, currentItem must be 1, the second page; a
        // pager that ignored pos would sit at 0.
        assertEquals(1, activity.findViewById<ViewPager>(R.id.viewpager)!!.currentItem)
    }
}
