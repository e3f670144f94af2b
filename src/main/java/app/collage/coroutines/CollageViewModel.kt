/*
 * Holds the collage editor's state: the layout variants of the current template, the loaded photos
 * and the accumulated rotation. Each public action wraps a top-level suspend function or a
 * coroutine class in a liveData builder, so the work starts when the returned LiveData gets an
 * active observer, and the result goes to that observer. The suspend functions read and replace
 * these fields directly, so collageItems, mCurrentCollageItem and photoItems are shared between
 * them. initTemplate has to run before deletePhoto, which reads the last collage item.
 */
package app.collage.coroutines

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import app.drawing.PointInfo
import collage.CollageData
import collage.CollageItem
import collage.CollageSaveData
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.model.background.ImageSource
import com.sydetor.treeframecollage.view.sticker.Sticker
import editor.filter.GroupEffectData
import gallery.DrawingViewModel
import kotlin.math.pow
import kotlinx.coroutines.Dispatchers
import result.Resource

class CollageViewModel : DrawingViewModel() {
    lateinit var mCurrentCollageItem: CollageItem
    /**
     * Last absolute angle in degrees. changeRotateSuspend subtracts it to emit only the delta,
     * then overwrites it.
     */
    var rotation = 0f
    val collageItems = ArrayList<CollageItem>()
    val collageItemsData = MutableLiveData<ArrayList<CollageItem>>()
    val bitmapPairs = ArrayList<Pair<Int, Bitmap>>()
    val bitmapPairsData = MutableLiveData<ArrayList<Pair<Int, Bitmap>>>()
    val photoItems = ArrayList<CollageData>()

    // Picks the working image size from the currently available memory
    fun chooseImageSize() {
        val mainActivity = TreeApplication.AppContextHolder.context
        val activityManager = mainActivity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)

        val bytes = memoryInfo.availMem.toFloat()
        // Converts bytes to binary gigabytes, so 1 073 741 824 bytes become 1.0.
        val gigabytes = bytes / 1024.0.pow(3.toDouble()).toFloat()

        // At the boundaries, exactly 0.5 GB picks 256, 1.5 GB picks 512 and exactly 2 GB picks
        // 720.
        canvasWidth = when {
            gigabytes <= 0.5 -> 256
            gigabytes > 0.5 && gigabytes < 2 -> 512
            else -> 720
        }
    }

    // Each job runs off the main thread; its result reaches the activity's observer.
    fun initTemplate(pathList: ArrayList<String>): LiveData<Pair<ArrayList<Pair<Int, Bitmap>>, CollageItem>> =
        liveData(Dispatchers.IO) { initTemplateSuspend(this, this@CollageViewModel, pathList) }

    fun addPhoto(path: String): LiveData<Triple<Bitmap, Int, CollageItem>?> =
        liveData(Dispatchers.IO) { AddPhotoCoroutine(this@CollageViewModel, path).execute(this) }

    fun changePhoto(path: String, id: Int): LiveData<Bitmap?> =
        liveData(Dispatchers.IO) { ChangePathCoroutine(this@CollageViewModel, path, id).execute(this) }

    fun cropPhoto(path: String, id: Int): LiveData<Bitmap?> =
        liveData(Dispatchers.IO) { CropPhotoCoroutine(this@CollageViewModel, path, id).execute(this) }

    fun applyFilter(filter: GroupEffectData, id: Int): LiveData<Bitmap?> =
        liveData(Dispatchers.IO) { ApplyFilterCoroutine(this@CollageViewModel, filter, id).execute(this) }

    fun deletePhoto(id: Int): LiveData<CollageItem> =
        liveData(Dispatchers.IO) { deletePhotoSuspend(this, this@CollageViewModel, id) }

    /**
     * No dispatcher is given, so this runs in the builder's default main-thread context; the work
     * is only arithmetic.
     */
    fun changeRotate(value: Float): LiveData<Float> =
        liveData { changeRotateSuspend(this, this@CollageViewModel, value) }

    fun saveCollage(
        width: Int,
        height: Int,
        background: ImageSource?,
        outerSpace: Float,
        listData: ArrayList<CollageSaveData>,
        stickers: List<Sticker>,
        points: ArrayList<PointInfo>
    ): LiveData<Pair<Resource<Boolean>, String>> = liveData(Dispatchers.IO) {
        saveCollageSuspend(this, this@CollageViewModel, width, height, background, outerSpace, listData, stickers, points)
    }
}
