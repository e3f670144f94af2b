package app.photoframe.viewmodel

import android.media.MediaScannerConnection
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target
import com.sydetor.treeframecollage.TreeApplication
import collage2.BitmapUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Saves a camera capture to the gallery, processes it off the UI thread, then posts it with the saved path. */
internal class TakePhotoCoroutine(
    private val viewModel: FrameEditorViewModel,
    private val requestId: Int?,
    private val path: String
) {
    suspend fun run() {
        val paths: Array<String?> = arrayOfNulls(1)
        // submit().get() blocks until Glide has loaded the image at its original size. This
        // happens before withContext, on the caller's (IO) thread.
        val bitmap = Glide.with(TreeApplication.AppContextHolder.context).load(path)
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .submit().get()
        val outPath = BitmapUtil.saveToCameraFolder(
            bitmap.toBitmap(),
            "${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())}.jpg"
        )
        paths[0] = outPath
        // Scanning makes the saved file visible to MediaStore queries such as the loaders above.
        MediaScannerConnection.scanFile(TreeApplication.AppContextHolder.context, paths, null, MediaScanListener())
        // The processed bitmap is posted paired with the saved path.
        viewModel.cameraImage.postValue(withContext(Dispatchers.Default) {
            viewModel.helper.resizePhoto(outPath, requestId)
        } to outPath)
    }
}
