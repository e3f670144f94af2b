package tasks

import android.os.Environment
import android.os.Handler
import android.os.Looper
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.TreeApplication
import gallery.LibraryPhoto
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Lists the saved album of the old album screen (view.activities.AlbumActivity): the *.jpg files of
 * external storage/[R.string.image_path], newest first, as a date header String ("d MMM yyyy", the
 * pattern AlbumActivity matches taps against) followed by a [LibraryPhoto] per image of that day.
 * The files are read on a background thread; [callback] gets the list on the main thread (empty when
 * the folder is missing).
 */
class LoadAlbumTask(private val callback: Callback) {

    fun interface Callback {
        fun onLoaded(items: List<Any>)
    }

    fun execute() {
        Thread {
            val items = load()
            Handler(Looper.getMainLooper()).post { callback.onLoaded(items) }
        }.start()
    }

    private fun load(): List<Any> {
        val folder = File(Environment.getExternalStorageDirectory().toString() + "/" + TreeApplication.instance.getString(R.string.image_path))
        val files = folder.listFiles { _, name -> name.lowercase().endsWith(".jpg") } ?: return emptyList()
        val dateFormat = SimpleDateFormat("d MMM yyyy")
        val items = ArrayList<Any>()
        var lastDate: String? = null
        for (file in files.sortedByDescending { it.lastModified() }) {
            val date = dateFormat.format(Date(file.lastModified()))
            if (date != lastDate) {
                items.add(date)
                lastDate = date
            }
            items.add(LibraryPhoto(file.absolutePath, date))
        }
        return items
    }
}
