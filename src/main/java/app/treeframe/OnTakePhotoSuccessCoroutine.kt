/*
 * Turns a camera capture into a gallery photo. The image at uri is loaded at full size and written
 * as a timestamped JPEG by BitmapUtil.saveToCameraFolder. It is then handed to the media scanner,
 * passed with position to processor.resizePhoto, and posted with its path to cameraPhoto.
 */
package app.treeframe

import android.media.MediaScannerConnection
import android.util.Log
import androidx.core.graphics.drawable.toBitmap
import collage2.BitmapUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.sydetor.treeframecollage.TreeApplication
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.bumptech.glide.load.engine.DiskCacheStrategy

class OnTakePhotoSuccessCoroutine(
    private val viewModel: TreeEditorViewModel,
    private val position: Int?,
    private val uri: String
) {
    suspend operator fun invoke() {
        // submit().get() blocks the calling thread until Glide finishes, which is why
        // onTakePhotoSuccess launches this job on Dispatchers.IO.
        val bitmap = Glide.with(TreeApplication.AppContextHolder.context).load(uri).override(
            SIZE_ORIGINAL,
            SIZE_ORIGINAL
        ).diskCacheStrategy(DiskCacheStrategy.ALL).submit().get()
        val createPath = BitmapUtil.saveToCameraFolder(
            bitmap.toBitmap(),
            (SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date()) + ".jpg")
        )
        MediaScannerConnection.scanFile(TreeApplication.AppContextHolder.context, arrayOf(createPath), null) { path, uri ->
            Log.i("ExternalStorage", "Scanned $path:")
            Log.i("ExternalStorage", "-> uri=$uri")
        }
        viewModel.cameraPhoto.postValue(viewModel.processor.resizePhoto(createPath, position) to createPath)
    }
}
