/*
 * Launches the new-album screen and, after settle(), only requires rv_album to have an adapter
 * attached; its item count is not checked.
 */
package com.sydetor.treeframecollage.view.activities

import androidx.recyclerview.widget.RecyclerView
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.settle
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NewAlbumActivityTest {
    @Test
    fun startsAndShowsTheAlbumGrid() {
        val activity = Robolectric.buildActivity(NewAlbumActivity::class.java).setup().get()
        settle()
        assertNotNull(activity.findViewById<RecyclerView>(R.id.rv_album)!!.adapter)
    }
}
