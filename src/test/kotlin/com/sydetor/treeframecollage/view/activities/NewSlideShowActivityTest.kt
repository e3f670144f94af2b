/*
 * Launches the new slideshow with one photo path under key_photo and, after settle(), only checks
 * that the viewpager view exists. Neither its page count nor its visibility is tested.
 */
package com.sydetor.treeframecollage.view.activities

import android.content.Intent
import androidx.viewpager.widget.ViewPager
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.settle
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NewSlideShowActivityTest {
    @Test
    fun startsAndShowsThePager() {
        // No file is written at this path; only the string reaches the activity.
        val intent = Intent(RuntimeEnvironment.getApplication(), NewSlideShowActivity::class.java)
            .putExtra("key_photo", "/sdcard/DCIM/TreeFrame/a.jpg")
        val activity = Robolectric.buildActivity(NewSlideShowActivity::class.java, intent).setup().get()
        settle()
        assertNotNull(activity.findViewById<ViewPager>(R.id.viewpager))
    }
}
