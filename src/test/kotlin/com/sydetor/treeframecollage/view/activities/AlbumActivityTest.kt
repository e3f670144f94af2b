/*
 * Starts AlbumActivity under Robolectric after writing one file into DCIM/TreeFrame on external
 * storage, then checks the library list's item count. The three bytes are not an image; only the
 * list entries are counted, so the file just has to exist in that folder.
 */
package com.sydetor.treeframecollage.view.activities

import android.os.Environment
import androidx.recyclerview.widget.RecyclerView
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.settle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AlbumActivityTest {
    @Test
    fun startsAndListsTheSavedImage() {
        val folder = File(Environment.getExternalStorageDirectory(), "DCIM/TreeFrame").apply { mkdirs() }
        File(folder, "a.jpg").writeBytes(byteArrayOf(1, 2, 3))
        val activity = Robolectric.buildActivity(AlbumActivity::class.java).setup().get()
        settle()
        // One date header and the image
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.rv_library)!!.adapter!!.itemCount)
    }
}
