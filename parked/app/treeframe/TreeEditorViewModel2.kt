package app.treeframe

import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.d0_2
import androidx.preference.PreferenceManager
import result.Resource
import app.gallery.model.FolderModel
import app.gallery.model.PhotoModel
import app.tree.Coordinate
import app.tree.SwapTree
import com.sydetor.treeframecollage.TreeApplication
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

class TreeEditorViewModel2 : ViewModel() {

    /**
     * Built on first access, so creating the view model does not build TreeFrameState until
     * something reads processor.
     */
    val processor: TreeFrameState by lazy(ProcessorFactory)
    val originalBitmap = d0_2<Bitmap>()
    val previewBitmap = d0_2<Bitmap>()
    val frameList = d0_2<ArrayList<Coordinate>>()

    val selectedPhotos = ArrayList<PhotoModel>()
    val pendingPhotos = ArrayList<PhotoModel>()
    val photoItems = ArrayList<FolderModel>()

    val photoPaths = d0_2<ArrayList<String>>()
    val selectedPhotoList = d0_2<ArrayList<PhotoModel>>()
    val photoItemList = d0_2<ArrayList<FolderModel>>()
    val frameEffects = d0_2<ArrayList<SwapTree>>()
    val resultBitmap = d0_2<Bitmap>()
    val croppedBitmap = d0_2<Bitmap>()
    val mergedBitmap = d0_2<Bitmap>()
    val bitmapPairs = d0_2<ArrayList<Pair<Int, Bitmap>>>()
    val savedPhoto = d0_2<Pair<Bitmap, String>>()
    val savedPosition = d0_2<Int>()
    val messageEvent = d0_2<Resource<String>>()
    var bucketId: String? = null

    companion object {
        // Copies the picked content into app storage and reports the local path.
        fun loadImageFromUri(
            activity: FragmentActivity,
            uri: Uri,
            onSuccess: (String) -> Unit,
            onError: () -> Unit
        ) {
            // path stays null if the uri has no authority or the copy throws, and then neither
            // callback is called.
            var path: String? = null
            if (uri.authority != null) {
                var inputStream: InputStream? = null
                try {
                    inputStream =
                        activity.contentResolver.openInputStream(uri)
                    path = saveStreamToFile(activity, inputStream)?.path
                } catch (fnfE: FileNotFoundException) {
                    fnfE.printStackTrace()
                } catch (ioE: IOException) {
                    ioE.printStackTrace()
                } finally {
                    // Runs even when the copy throws, so the stream is released. A failed close is
                    // only logged.
                    try {
                        inputStream?.close()
                    } catch (closeException: IOException) {
                        closeException.printStackTrace()
                    }
                }
            }
            if (path != null) {
                when {
                    // An empty path goes to onError, and a non-empty one goes to onSuccess.
                    TextUtils.isEmpty(path) -> {
                        onError()
                    }
                    else -> {
                        onSuccess(path)
                    }
                }
            }
        }

        fun saveStreamToFile(
            activity: FragmentActivity,
            inputStream: InputStream?
        ): File? {
            // A null stream gives a null File and writes nothing.
            return inputStream?.let { ids ->
                val buffer = ByteArray(8192)
                // A millisecond timestamp gives each copy its own file name.
                val filename: String = "google_photo_${System.currentTimeMillis()}.jpg"
                val nameDir = "google_photo"

                val location = activity.getExternalFilesDir(nameDir)?.apply {
                    if (!exists()) mkdirs()
                }
                val destFile = File(File(location, filename).absolutePath)
                val fs = destFile.outputStream()
                // read returns -1 at end of stream. Only the bytes read are written, so the last
                // partial buffer is not padded.
                var bytes = ids.read(buffer)
                while (bytes >= 0) {
                    fs.write(buffer, 0, bytes)
                    bytes = ids.read(buffer)
                }
                fs.flush()
                try {
                    fs.close()
                } catch (ioException: IOException) {
                    ioException.printStackTrace()
                }
                destFile
            }
        }
    }

    init {
        // The !! throws if TreeApplication.instance is not set before this view model is created.
        // An unset bucket_id yields "" rather than null.
        bucketId = PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!)
            .getString("bucket_id", "")
    }

    /**
     * Declared as a Function0 so it can be passed straight to lazy as the initializer.
     */
    object ProcessorFactory : Function0<TreeFrameState> {
        override fun invoke(): TreeFrameState {
            val displayMetrics = TreeApplication.AppContextHolder.context.resources.displayMetrics
            val context = TreeApplication.AppContextHolder.context
            return TreeFrameState(displayMetrics, context)
        }
    }
}
