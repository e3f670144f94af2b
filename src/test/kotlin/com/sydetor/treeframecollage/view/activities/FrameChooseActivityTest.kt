/*
 * Starts FrameChooseActivity under Robolectric and checks that its ViewPager2 has one page per
 * frame category.
 */
package com.sydetor.treeframecollage.view.activities

import androidx.viewpager2.widget.ViewPager2
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.settle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FrameChooseActivityTest {
    @Test
    fun startsAndShowsOnePagePerCategory() {
        val activity = Robolectric.buildActivity(FrameChooseActivity::class.java).setup().get()
        settle()
        // Three pages; changing the category data changes this number.
        assertEquals(3, activity.findViewById<ViewPager2>(R.id.viewPager)!!.adapter!!.itemCount)
    }
}
