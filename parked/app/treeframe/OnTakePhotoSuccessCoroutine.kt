package app.treeframe

import android.media.MediaScannerConnection
import android.util.Log
import app.graphics.drawableToBitmap
import app.utils.saveImage
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.sydetor.treeframecollage.TreeApplication
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import z3.l_2

class OnTakePhotoSuccessCoroutine(
    private val viewModel: TreeEditorViewModel2,
    private val position: Int?,
    private val uri: String
) {
    suspend operator fun invoke() {
        // SIZE_ORIGINAL keeps the source dimensions. get() blocks the calling thread until the
        // load finishes.
        val bitmap = Glide.with(TreeApplication.AppContextHolder.context).load(uri).override(
            SIZE_ORIGINAL,
            SIZE_ORIGINAL
        ).d(l_2.a).B().get()
        val createPath = saveImage(
            drawableToBitmap(bitmap),
            (SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date()) + ".jpg")
        )
        // The scan lets other media apps see the new file. The callback only logs.
        MediaScannerConnection.scanFile(TreeApplication.AppContextHolder.context, arrayOf(createPath), null) { path, uri ->
            Log.i("ExternalStorage", "Scanned $path:")
            Log.i("ExternalStorage", "-> uri=$uri")
        }
        // The resized bitmap is paired with the path of the saved file.
        viewModel.savedPhoto.j(viewModel.processor.resizePhoto(createPath, position) to createPath)
    }
}
