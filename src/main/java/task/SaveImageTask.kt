package task

import android.graphics.Bitmap
import android.media.MediaScannerConnection
import collage2.BitmapUtil
import collage2.StoragePaths
import com.sydetor.treeframecollage.TreeApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.BackgroundListener

/**
 * The older frame editor's save, the way the current save coroutines save: execute()
 * reports onProgressShown, writes the bitmap as a new JPEG in DCIM/TreeFrame (StoragePaths.newJpgPath,
 * where the gallery looks), has it media-scanned and reports its path on the main thread.
 * cancel() stops a save that has not reported yet.
 */
class SaveImageTask(private val bitmap: Bitmap, private val listener: BackgroundListener) {
    private var job: Job? = null

    fun execute() {
        listener.onProgressShown()
        job = CoroutineScope(Dispatchers.IO).launch {
            val path = StoragePaths.newJpgPath()
            BitmapUtil.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG)
            MediaScannerConnection.scanFile(TreeApplication.AppContextHolder.context, arrayOf(path), null, null)
            withContext(Dispatchers.Main) { listener.onShareRequested(path) }
        }
    }

    fun cancel(mayInterruptIfRunning: Boolean) {
        job?.cancel()
    }
}
