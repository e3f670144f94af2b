/*
 * Holds the collage editor's state and turns each editor action into a coroutine on
 * viewModelScope, which is cancelled when the view model is cleared. Most public methods launch a
 * small job object that calls the shared TreeFrameState processor and posts its result to the
 * matching MutableLiveData field observed by the UI. Gallery and camera jobs run on
 * Dispatchers.IO. Saving is the one place that reads the view tree itself: it walks the tree for
 * photo slots and stickers before launching the save job.
 */
package app.treeframe

import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import result.Resource
import app.gallery.model.FolderModel
import app.gallery.model.PhotoModel
import app.tree.ContentCoordinate
import app.tree.Coordinate
import app.tree.SwapTree
import app.tree.TreeItemModel
import app.tree.TreeSave
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.view.editor.TreeEditorView
import com.sydetor.treeframecollage.view.sticker.Sticker
import com.sydetor.treeframecollage.view.sticker.StickerView
import editor.filter.GroupEffectData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

/**
 * The tree editor's view model (TreeEditorFragment). Its jobs are the app/treeframe coroutine
 * classes and functions.
 */
class TreeEditorViewModel : ViewModel() {

    /**
     * Created on first access by ProcessorFactory, in lazy's default synchronized mode, so every
     * job shares this one TreeFrameState through viewModel.processor; state returns the same
     * instance.
     */
    val processor: TreeFrameState by lazy(ProcessorFactory)
    val state: TreeFrameState get() = processor

    /** The frame overlay of the loaded tree (loadTreeFrame). */
    val croppedBitmap = MutableLiveData<Bitmap?>()
    /** The slot rectangles in view pixels (parseData). */
    val frames = MutableLiveData<ArrayList<Coordinate>>()

    /**
     * These are plain lists with no LiveData behind them, so changing them notifies no observer,
     * and nothing in this class reads or writes them.
     */
    val selectedPhotos = ArrayList<PhotoModel>()
    val pendingPhotos = ArrayList<PhotoModel>()
    val photoItems = ArrayList<FolderModel>()

    /** Photos of the chosen bucket and the photo folders, for the picker. */
    val photos = MutableLiveData<ArrayList<PhotoModel>>()
    val folders = MutableLiveData<ArrayList<FolderModel>>()
    /** A photo placed into the selected slot (setPhotoPath). */
    val bitmap = MutableLiveData<Bitmap?>()
    /** The selected slot (or sticker) filtered again. */
    val filteredBitmap = MutableLiveData<Bitmap?>()
    /** Every slot filtered: (slot id, bitmap). */
    val filterResults = MutableLiveData<ArrayList<Pair<Int, Bitmap>>>()
    /** The selected slot cropped again (cropPhoto). */
    val croppedPhoto = MutableLiveData<Bitmap?>()
    /** The two slots after a swap. */
    val swappedFrames = MutableLiveData<ArrayList<SwapTree>>()
    /** Save progress, 0..100. */
    val saveProgress = MutableLiveData<Int>()
    /** The saved file. */
    val saveEvent = MutableLiveData<Resource<String?>>()
    /** A camera photo saved to the gallery and resized: (bitmap, path). */
    val cameraPhoto = MutableLiveData<Pair<Bitmap?, String?>>()
    var bucketId: String? = null

    fun loadImagesFolder(recentName: String) {
        // The path is resolved on the calling thread before launch, so the job receives a fixed
        // File for DCIM/Camera.
        val cameraDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath, "Camera")
        viewModelScope.launch(Dispatchers.IO) { LoadImagesFolderCoroutine(this@TreeEditorViewModel, recentName, cameraDir)() }
    }

    fun loadGalleryImages() {
        viewModelScope.launch(Dispatchers.IO) { LoadGalleryImagesCoroutine(this@TreeEditorViewModel)() }
    }

    fun loadTreeFrame(treeFrame: TreeItemModel) {
        viewModelScope.launch { LoadTreeFrameCoroutine2(this@TreeEditorViewModel, treeFrame)() }
    }

    fun parseData(coordinates: ArrayList<ContentCoordinate>, width: Int, height: Int, frameWidth: Int, frameHeight: Int) {
        viewModelScope.launch { ParserDataCoroutine(this@TreeEditorViewModel, coordinates, width, height, frameWidth, frameHeight)() }
    }

    fun setPhotoPath(id: Int?, path: String) {
        viewModelScope.launch { LoadImageInViewCoroutine(this@TreeEditorViewModel, id, path)() }
    }

    fun cropPhoto(id: Int, path: String) {
        viewModelScope.launch { OnCropPhotoCoroutine2(this@TreeEditorViewModel, id, path)() }
    }

    fun onTakePhotoSuccess(id: Int?, uri: String) {
        // IO is needed here because the job blocks on Glide's submit().get() and writes a file,
        // work that must stay off the main thread.
        viewModelScope.launch(Dispatchers.IO) { OnTakePhotoSuccessCoroutine(this@TreeEditorViewModel, id, uri)() }
    }

    fun applyFilterSticker(id: Int, filter: GroupEffectData) {
        viewModelScope.launch { ApplyFilterStickerCoroutine2(this@TreeEditorViewModel, id, filter)() }
    }

    fun applyOnlyFilter(id: Int, filter: GroupEffectData) {
        viewModelScope.launch { ApplyOnlyFilterCoroutine2(this@TreeEditorViewModel, id, filter)() }
    }

    fun applyAllFilter(filter: GroupEffectData) {
        viewModelScope.launch { ApplyAllFilterCoroutine2(this@TreeEditorViewModel, filter)() }
    }

    fun swapTree(targetId: Int, sourceId: Int) {
        viewModelScope.launch { swapTreeCoroutine(this@TreeEditorViewModel, targetId, sourceId) }
    }

    /** Drops the photos of slots whose editor is gone. */
    fun removeStaleFrames(activeIds: List<Int>) {
        val frames = processor.frames
        // Walks from the last index down so that removeAt, which shifts later entries, never skips
        // one: with keys [1, 2, 5] and activeIds [2], it removes 5 at index 2, keeps 2 at index 1,
        // then removes 1 at index 0.
        for (i in frames.size() - 1 downTo 0) {
            if (frames.keyAt(i) !in activeIds) frames.removeAt(i)
        }
    }

    /**
     * Saves the tree shown in root: every TreeEditorView holding a photo (its margins, size and
     * image matrix) and the stickers of the StickerView inside root.
     */
    fun saveCollage(root: View) {
        val items = ArrayList<TreeSave>()
        val stickers = ArrayList<Sticker>()
        collectSaveItems(root, items, stickers)
        // With no TreeEditorView holding a photo, nothing is launched, so this call posts nothing
        // to saveProgress or saveEvent.
        if (items.isEmpty()) return
        viewModelScope.launch { saveTreeFrameCoroutine(this@TreeEditorViewModel, items, stickers, root.width, root.height) }
    }

    private fun collectSaveItems(view: View, items: ArrayList<TreeSave>, stickers: ArrayList<Sticker>) {
        // when takes the first matching branch, so a TreeEditorView or StickerView is treated as a
        // leaf and its children are never visited; any other ViewGroup is searched depth-first in
        // child order.
        when (view) {
            is TreeEditorView -> {
                // A slot whose processor entry or bitmap is missing is skipped, so empty slots
                // never reach the save.
                val photo = processor.frames[view.id]?.bitmap ?: return
                // The cast requires the slot to carry FrameLayout.LayoutParams, because its
                // margins serve as its position; any other params type throws ClassCastException.
                val params = view.layoutParams as FrameLayout.LayoutParams
                items.add(TreeSave(view.id, params.leftMargin, params.topMargin, photo.width, view.width, view.height, view.imageMatrix))
            }
            is StickerView -> stickers.addAll(view.stickers)
            is ViewGroup -> for (i in 0 until view.childCount) collectSaveItems(view.getChildAt(i), items, stickers)
        }
    }

    companion object {
        // Copies the picked content into app storage and reports the local path.
        fun loadImageFromUri(
            activity: FragmentActivity,
            uri: Uri,
            onSuccess: (String) -> Unit,
            onError: () -> Unit
        ) {
            // path stays null if the uri has no authority or gives no stream, and a copy that
            // throws leaves it empty: both go to onError.
            var path: String? = null
            if (uri.authority != null) {
                var inputStream: InputStream? = null
                try {
                    // openInputStream throws FileNotFoundException for a uri it cannot open; if it
                    // returns null instead, saveStreamToFile returns null as well.
                    inputStream =
                        activity.contentResolver.openInputStream(uri)
                    path = saveStreamToFile(activity, inputStream)?.path
                } catch (fnfE: FileNotFoundException) {
                    fnfE.printStackTrace()
                    path = ""
                } catch (ioE: IOException) {
                    ioE.printStackTrace()
                    path = ""
                } finally {
                    try {
                        // Runs whether the copy succeeded or threw; saveStreamToFile closes only
                        // its own output, so the input is closed here.
                        inputStream?.close()
                    } catch (closeException: IOException) {
                        closeException.printStackTrace()
                    }
                }
            }
            if (path != null) {
                when {
                    TextUtils.isEmpty(path) -> {
                        onError()
                    }
                    else -> {
                        onSuccess(path)
                    }
                }
            } else {
                onError()
            }
        }

        /**
         * Copies the whole stream into a new file under the app's external files folder
         * google_photo and returns that file, or returns null when inputStream is null; read and
         * write errors are not caught here and reach the caller as IOException.
         */
        fun saveStreamToFile(
            activity: FragmentActivity,
            inputStream: InputStream?
        ): File? {
            return inputStream?.let { input ->
                val buffer = ByteArray(8192)
                val filename: String = "google_photo_${System.currentTimeMillis()}.jpg"
                val nameDir = "google_photo"

                // mkdirs runs only when the folder is missing; if getExternalFilesDir returns
                // null, the apply block is skipped.
                val location = activity.getExternalFilesDir(nameDir)?.apply {
                    if (!exists()) mkdirs()
                }
                val destFile = File(File(location, filename).absolutePath)
                val output = destFile.outputStream()
                try {
                    var bytes = input.read(buffer)
                    // read returns -1 at end of stream and otherwise the number of bytes to write;
                    // when each read fills the buffer, a 20000-byte stream is written as 8192,
                    // 8192 and 3616 bytes.
                    while (bytes >= 0) {
                        output.write(buffer, 0, bytes)
                        bytes = input.read(buffer)
                    }
                    output.flush()
                } finally {
                    try {
                        output.close()
                    } catch (ioException: IOException) {
                        ioException.printStackTrace()
                    }
                }
                destFile
            }
        }
    }

    /**
     * Reads bucket_id once per view model from the default preferences, falling back to an empty
     * string when it is unset; instance!! throws if the application instance is not set.
     */
    init {
        bucketId = PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!)
            .getString("bucket_id", "")
    }

    /**
     * Implements Function0 so it can be handed to lazy directly; it builds TreeFrameState from the
     * application context and that context's display metrics.
     */
    object ProcessorFactory : Function0<TreeFrameState> {
        override fun invoke(): TreeFrameState {
            val displayMetrics = TreeApplication.AppContextHolder.context.resources.displayMetrics
            val context = TreeApplication.AppContextHolder.context
            return TreeFrameState(displayMetrics, context)
        }
    }
}
