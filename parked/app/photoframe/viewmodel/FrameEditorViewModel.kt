package app.photoframe.viewmodel

import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.preference.PreferenceManager
import app.gallery.model.FolderModel
import app.gallery.model.PhotoModel
import app.tree.Coordinate
import result.Resource
import com.sydetor.treeframecollage.TreeApplication
import frames.SwapFrame
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class FrameEditorViewModel : ViewModel() {
    /**
     * The repository is built on the first getHelper call, from the application context's display
     * metrics.
     */
    private val helperLazy = lazy(DisplayHelperInitializer)
    fun getHelper(): FrameEditorRepository = helperLazy.value

    /** Bitmap */
    val originalBitmap = MutableLiveData<Bitmap>()
    val croppedBitmap = MutableLiveData<Bitmap>()
    val folderImages = MutableLiveData<ArrayList<Coordinate>>()

    /**  Collage List **/
    val cameraItems = ArrayList<PhotoModel>()
    val folderItemsSource = ArrayList<PhotoModel>()
    val folderEntries = ArrayList<FolderModel>()
    val folderNames = MutableLiveData<ArrayList<String>>()
    val itemListLiveData = MutableLiveData<ArrayList<PhotoModel>>()

    /**  Folder Photo **/
    val groupLiveData = MutableLiveData<ArrayList<FolderModel>>()
    val frameLists = MutableLiveData<ArrayList<SwapFrame>>()

    /** Processing **/
    val previewBitmap = MutableLiveData<Bitmap>()
    val cropBitmap = MutableLiveData<Bitmap>()
    val resultBitmap = MutableLiveData<Bitmap>()

    /** Divi Photo Piece Frame **/
    val framePieces = MutableLiveData<ArrayList<Pair<Int, Bitmap>>>()

    /** Selected Position **/
    val selectedPosition = MutableLiveData<Int>()
    val cropResult = MutableLiveData<Resource<String>>()

    /** Take photo result: processed Bitmap + saved file path. */
    val takePhotoResult = MutableLiveData<Pair<Bitmap, String>>()

    /**
     * Read once when the view model is created. The default "" makes CameraRollLoader list all
     * buckets.
     */
    var bucketId: String? =
        PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).getString("bucket_id", "")

    object DisplayHelperInitializer : () -> FrameEditorRepository {
        override fun invoke(): FrameEditorRepository {
            return FrameEditorRepository(
                TreeApplication.AppContextHolder.context.resources.displayMetrics,
                TreeApplication.AppContextHolder.context
            )
        }

    }

    companion object {
        /** Resolve a picked image URI (which may be outside app storage) into a local file path. */
        fun resolveGalleryUri(
            activity: FragmentActivity,
            uri: Uri,
            onPathReady: (String) -> Unit,
            onError: () -> Unit
        ) {
            var mPath: String? = null
            // URIs without an authority are not copied. In that case, or when the copy throws,
            // mPath stays null and neither callback runs.
            if (uri.authority != null) {
                var inputStream: InputStream? = null
                try {
                    inputStream = activity.contentResolver.openInputStream(uri)
                    val bmp = saveStreamToFile(activity, inputStream)
                    mPath = bmp?.path
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    // Closing has its own catch, so a failed close does not replace the outcome of
                    // the copy.
                    try {
                        inputStream?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            if (mPath != null) {
                // onError runs only when a path exists but is empty.
                if (!TextUtils.isEmpty(mPath)) {
                    onPathReady.invoke(mPath)
                } else {
                    onError.invoke()
                }
            }
        }

        /**
         * Returns null for a null stream. Read or write failures propagate as IOException after
         * the output has been closed.
         */
        @Throws(IOException::class)
        fun saveStreamToFile(activity: FragmentActivity, inputStream: InputStream?): File? {
            if (inputStream == null) {
                return null
            }
            var outputStream: OutputStream? = null
            try {
                // Copies in 8 KB chunks until read returns -1.
                val buff = ByteArray(8192)
                var read: Int
                val path =
                    "google_photo_${System.currentTimeMillis()}.jpg"
                val actDirectory: File? =
                    activity.getExternalFilesDir("google_photo")
                // getExternalFilesDir can return null, so the directory is created only when it
                // exists as a value but not on disk.
                if (actDirectory != null && !actDirectory.exists()) {
                    actDirectory.mkdirs()
                }
                val f = File(File(actDirectory, path).absolutePath)
                outputStream = f.outputStream()
                while (inputStream.read(buff).also { read = it } != -1) {
                    outputStream.write(buff, 0, read)
                }
                outputStream.flush()
                return f
            } finally {
                try {
                    outputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
