/*
 * Starts ChooseTreeFrameActivity under Robolectric and checks the RecyclerView's item count, which
 * mixes template rows with section headers.
 */
package com.sydetor.treeframecollage.view.activities

import androidx.recyclerview.widget.RecyclerView
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.settle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChooseTreeFrameActivityTest {
    @Test
    fun startsAndListsTheTreeFrames() {
        val activity = Robolectric.buildActivity(ChooseTreeFrameActivity::class.java).setup().get()
        settle()
        // 87 templates of assets/treeframe/treeframe.json under 9 photo-count headers
        assertEquals(96, activity.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter!!.itemCount)
    }
}
