package app.photoframe.viewmodel

import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import app.gallery.model.FolderModel
import app.gallery.model.PhotoModel
import app.tree.ContentCoordinate
import app.tree.Coordinate
import app.tree.TreeItemModel as FrameItemModel
import app.tree.TreeSave as FrameSave
import app.tree.SwapTree as SwapFrame
import app.treeframe.ParseDataCoroutine
import result.Resource
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.view.sticker.Sticker
import editor.filter.GroupEffectData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class FrameEditorViewModel : ViewModel() {
    /**
     * The repository is built on the first read of helper, from the application context's display
     * metrics.
     */
    private val helperLazy = lazy(DisplayHelperInitializer)
    val helper: FrameEditorRepository get() = helperLazy.value

    /** Bitmap: the frame picture, and the slot rectangles in view pixels */
    val backgroundBitmap = MutableLiveData<Bitmap?>()
    val croppedBitmap = MutableLiveData<Bitmap>()
    val frameCoordinates = MutableLiveData<ArrayList<Coordinate>>()

    /**  Collage List **/
    val cameraItems = ArrayList<PhotoModel>()
    val folderItemsSource = ArrayList<PhotoModel>()
    val folderEntries = ArrayList<FolderModel>()
    val folderNames = MutableLiveData<ArrayList<String>>()
    val photos = MutableLiveData<ArrayList<PhotoModel>>()
    /** The photo paths placed in the slots, for the picker's selection. */
    val selectedPaths = MutableLiveData<ArrayList<String>>()

    /**  Folder Photo **/
    val folders = MutableLiveData<ArrayList<FolderModel>>()
    /** The two slots after a swap. */
    val swappedFrames = MutableLiveData<ArrayList<SwapFrame>>()

    /** Processing: a photo placed into a slot, the selected slot (or sticker) filtered, a slot cropped **/
    val loadedBitmap = MutableLiveData<Bitmap?>()
    val editedBitmap = MutableLiveData<Bitmap?>()
    val filteredBitmap = MutableLiveData<Bitmap?>()

    /** Every slot filtered: (slot id, bitmap) **/
    val filteredBitmaps = MutableLiveData<ArrayList<Pair<Int, Bitmap>>>()

    /** Save progress, 0..100, and the saved file **/
    val saveState = MutableLiveData<Int>()
    val savedImage = MutableLiveData<Resource<String>>()

    /** Take photo result: processed Bitmap + saved file path. */
    val cameraImage = MutableLiveData<Pair<Bitmap?, String>>()

    /**
     * Read once when the view model is created. The default "" makes CameraRollLoader list all
     * buckets.
     */
    var bucketId: String? =
        PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).getString("bucket_id", "")

    /** Sets the frame being edited and loads its picture into backgroundBitmap. */
    fun loadFrame(frameItem: FrameItemModel) {
        viewModelScope.launch { backgroundBitmap.value = withContext(Dispatchers.IO) { helper.loadFrame(frameItem) } }
    }

    /** Maps the frame's slot coordinates (frame pixels cols x rows) to the w x h container. */
    fun parseData(coordinates: ArrayList<ContentCoordinate>, width: Int, height: Int, cols: Int, rows: Int) {
        viewModelScope.launch { frameCoordinates.value = ParseDataCoroutine(coordinates, width, height, cols, rows) }
    }

    /** Loads the photo at path into slot id (loadedBitmap). */
    fun setPhotoPath(id: Int?, path: String) {
        viewModelScope.launch { loadedBitmap.value = withContext(Dispatchers.IO) { helper.resizePhoto(path, id) } }
    }

    /** Puts a cropped photo into slot id (editedBitmap). */
    fun cropPhoto(id: Int, path: String) {
        viewModelScope.launch { CropPhotoCoroutine(this@FrameEditorViewModel, id, path).run() }
    }

    /** A camera shot at path: saved to the gallery, then placed into slot id (cameraImage). */
    fun onTakePhotoSuccess(id: Int?, path: String) {
        viewModelScope.launch(Dispatchers.IO) { TakePhotoCoroutine(this@FrameEditorViewModel, id, path).run() }
    }

    fun swapFrame(draggedId: Int, targetId: Int) {
        viewModelScope.launch { swappedFrames.value = helper.swapFrame(draggedId, targetId) }
    }

    fun applyFiltertoSticker(group: GroupEffectData) {
        viewModelScope.launch { filteredBitmap.value = withContext(Dispatchers.Default) { helper.applyFilterSticker(group) } }
    }

    fun applyFilterToSinglePhoto(id: Int, group: GroupEffectData) {
        viewModelScope.launch { filteredBitmap.value = withContext(Dispatchers.Default) { helper.applyOnlyFilter(id, group) } }
    }

    fun applyFilterToAllPhotos(group: GroupEffectData) {
        viewModelScope.launch { filteredBitmaps.value = withContext(Dispatchers.Default) { helper.applyAllFilter(group) } }
    }

    /** Saves the slots (list), the stickers and the frame picture at the w x h view size; progress in saveState. */
    fun saveImage(list: ArrayList<FrameSave>, stickers: List<Sticker>, width: Int, height: Int) {
        viewModelScope.launch { savedImage.value = helper.saveFrame(saveState, width, height, list, stickers) }
    }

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
            // mPath stays null and onError runs.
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
                // onError runs when a path exists but is empty, or when no path was produced.
                if (!TextUtils.isEmpty(mPath)) {
                    onPathReady.invoke(mPath)
                } else {
                    onError.invoke()
                }
            } else {
                onError.invoke()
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
