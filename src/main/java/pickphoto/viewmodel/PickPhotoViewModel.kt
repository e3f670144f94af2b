/*
 * Holds the photo picker's state: the open bucket id, the open folder's photos, the picked photos
 * and the folder list. Each list is paired with the LiveData the screen observes. The two loaders
 * read and fill these lists inside launchIO and publish through postValue. getImagePath turns a
 * picked uri into a file path. It first reads MediaStore's DATA column and, if that yields
 * nothing, copies the uri's bytes into a file under the app's external files directory.
 */
package pickphoto.viewmodel

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.preference.PreferenceManager
import app.extensions.launchIO
import app.gallery.model.FolderModel
import app.gallery.model.PhotoModel
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.ui.pickphoto.PickPhotoActivity
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class PickPhotoViewModel : ViewModel() {
    var bucketId: String? = null
    val images: ArrayList<PhotoModel> = ArrayList()
    /**
     * The photos picked so far. Repeats of the same path count as that photo's pick count when a
     * folder loads.
     */
    val allImages: ArrayList<PhotoModel> = ArrayList()
    val folders: ArrayList<FolderModel> = ArrayList()
    val imagesLiveData = MutableLiveData<ArrayList<PhotoModel>>()
    val mediaLiveData = MutableLiveData<ArrayList<PhotoModel>>()
    val foldersLiveData = MutableLiveData<ArrayList<FolderModel>>()

    init {
        // Starts from the bucket saved under "bucket_id", or "" when none is saved, which the
        // photo loader treats as all photos.
        bucketId =
            PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).getString(
                "bucket_id", ""
            )


    }

    /** The open folder's bucket id; "" for all photos. */
    val selectedFolderId: String
        get() = bucketId ?: ""

    /** The photo list of the open folder (camera tile first). */
    val photos: ArrayList<PhotoModel>
        get() = images

    /** Loads the photos of the open folder ([bucketId]) into [imagesLiveData]. */
    fun loadImagesFromFolder() {
        // The loader appends to images rather than replacing it, and its result arrives only
        // through imagesLiveData.
        launchIO { LoadImagesFromFolderCoroutine(this).run() }
    }

    /** Loads the folder list into [foldersLiveData]; [label] names the all-photos entry, [cameraDir] marks the camera folder. */
    fun loadImagesFolder(label: String, cameraDir: File) {
        launchIO { LoadImagesFolderCoroutine(this, label, cameraDir).run() }
    }

    /**
     * Reports through callbacks rather than a return value. Any exception ends in onFail,
     * including a context that is not a PickPhotoActivity, or an empty cursor whose getString
     * fails after moveToFirst returns false.
     */
    fun getImagePath(context: Context, uri: Uri, result: (String) -> Unit, onFail: () -> Unit) {
        try {
            val cr: ContentResolver = context.contentResolver
            val projection = arrayOf(MediaStore.Images.Media.DATA)
            val cursor = cr.query(uri, projection, null, null, null)
            // A null cursor, like an empty DATA value below, means no direct path is known, so the
            // uri's content is copied into a file instead.
            if (cursor == null) {
                copyUriToFile(context as PickPhotoActivity, uri, result, onFail)
                return
            }
            try {
                cursor.moveToFirst()
                val index: Int = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                var imgPath = cursor.getString(index) ?: ""
                if (TextUtils.isEmpty(imgPath)) {
                    copyUriToFile(context as PickPhotoActivity, uri, result, onFail)
                } else {
                    result(imgPath)
                }
            } finally {
                // If result itself throws, the cursor is still closed here, and the outer catch
                // then calls onFail as well.
                cursor.close()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            onFail()
        }
    }

    companion object {
        /**
         * result is only called with a non-empty path. If the uri has no authority or the copy
         * throws, allPath stays null and onFail is called.
         */
        fun copyUriToFile(
            activity: PickPhotoActivity,
            uri: Uri,
            result: (String) -> Unit,
            onFail: () -> Unit
        ) {
            var allPath: String? = null
            var input: InputStream? = null
            try {
                val authority: String? = uri.authority
                // A uri without an authority skips the copy and leaves allPath null, which leads
                // to onFail.
                if (authority != null) {
                    input = activity.contentResolver.openInputStream(uri)
                    val file = copyStreamToFile(
                        activity,
                        input
                    )
                    allPath = file?.path
                }

            } catch (ex: FileNotFoundException) {
                // Only these two exceptions are caught here. Others reach the caller, and
                // getImagePath turns them into onFail.
                ex.printStackTrace()
            } catch (ie: IOException) {
                ie.printStackTrace()
            } finally {
                try {
                    input?.close()
                } catch (ie: IOException) {
                    ie.printStackTrace()
                }
            }
            allPath.let { path ->
                if (path.isNullOrEmpty()) {
                    onFail()
                } else {
                    result(path)
                }
            }
        }

        @Throws(IOException::class)
        private fun copyStreamToFile(
            activity: PickPhotoActivity,
            inputStream: InputStream?
        ): File? {
            // With no stream there is nothing to copy, so null is returned and the caller ends in
            // onFail.
            if (inputStream == null) {
                return null
            }
            val buffer = ByteArray(8192)
            var bytesRead: Int
            // The name comes from the current time in milliseconds and always ends in ".jpg",
            // whatever the content is.
            val fileName = "google_photo_" + System.currentTimeMillis() + ".jpg"
            val file = activity.getExternalFilesDir("google_photo")
            if (file != null) {
                if (!file.exists()) {
                    file.mkdirs()
                }
            }
            val filePath =
                File(file, fileName).absolutePath
            val output: OutputStream = FileOutputStream(File(filePath))
            var copied = false
            try {
                // Reads up to 8192 bytes at a time until read returns -1, and writes only the
                // bytesRead bytes of each chunk.
                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                    output.write(buffer, 0, bytesRead)
                }
                output.flush()
                copied = true
            } finally {
                try {
                    output.close()
                } catch (ie: IOException) {
                    ie.printStackTrace()
                }
                // If reading or writing throws, copied stays false, so the partial file is
                // deleted. The IOException then propagates, and copyUriToFile reports it through
                // onFail.
                if (!copied) {
                    File(filePath).delete()
                }
            }
            return File(filePath)
        }
    }
}
