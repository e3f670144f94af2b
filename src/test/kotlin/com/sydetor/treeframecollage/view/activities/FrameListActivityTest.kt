/*
 * Launches the frame list with ShadowOfflineCall registered and the retrofit2 package instrumented
 * so that shadow applies. It then expects a three-column grid backed by MoreFrameAdapter that
 * holds no items, with the no-data text shown.
 */
package com.sydetor.treeframecollage.view.activities

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.ShadowOfflineCall
import com.sydetor.treeframecollage.settle
import com.sydetor.treeframecollage.view.widget.MoreFrameAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowOfflineCall::class], instrumentedPackages = ["retrofit2"])
class FrameListActivityTest {
    @Test
    fun startsWithItsGridAndShowsTheEmptyTextWhenTheListCannotLoad() {
        val activity = Robolectric.buildActivity(FrameListActivity::class.java).setup().get()
        settle()
        val grid = activity.findViewById<RecyclerView>(R.id.rv_more)!!
        assertTrue(grid.adapter is MoreFrameAdapter)
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)
        // An empty adapter must go with a visible txt_nodata; both are checked, so a list that
        // loads nothing but hides the text fails.
        assertEquals(0, grid.adapter!!.itemCount)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.txt_nodata)!!.visibility)
    }
}
