package app.collage.coroutines

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.d0_2
import collage.CollageData
import collage.CollageItem
import com.sydetor.treeframecollage.TreeApplication
import gallery.DrawingViewModel
import kotlin.math.pow

class CollageViewModel : DrawingViewModel() {
    lateinit var mCurrentCollageItem: CollageItem
    var rotation = 0f
    val collageItems = ArrayList<CollageItem>()
    val collageItemsData = d0_2<ArrayList<CollageItem>>()
    val bitmapPairs = ArrayList<Pair<Int, Bitmap>>()
    val bitmapPairsData = d0_2<ArrayList<Pair<Int, Bitmap>>>()
    /**
     * Ids match the bitmap ids built in initTemplateSuspend; deletePhotoSuspend removes entries by
     * that id.
     */
    val photoItems = ArrayList<CollageData>()

    // Picks the working image size from the currently available memory
    fun chooseImageSize() {
        val mainActivity = TreeApplication.AppContextHolder.context
        val activityManager = mainActivity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)

        val bytes = memoryInfo.availMem.toFloat()
        // availMem in GiB: 1.5 GiB free gives 512, and 2 GiB or more gives 720, matching the 720
        // px Glide load size.
        val gigabytes = bytes / 1024.0.pow(3.toDouble()).toFloat()

        canvasWidth = when {
            gigabytes <= 0.5 -> 256
            gigabytes > 0.5 && gigabytes < 2 -> 512
            else -> 720
        }
    }
}
