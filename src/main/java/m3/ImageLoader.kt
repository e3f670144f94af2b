package m3

import android.graphics.Bitmap
import android.net.Uri
import collage2.BitmapUtil
import i3.PhotoLoadListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The older tree-frame editor's photo batch loader: decodes each photo (a file path
 * passed as a Uri) through Glide to at most [size] px a side, as the current editors load photos
 * (collage2.BitmapUtil.loadBitmap), and reports on the main thread.
 */
object ImageLoader {
    @JvmStatic
    fun load(uris: List<Uri>, size: Int, listener: PhotoLoadListener) {
        listener.onLoadStarted()
        CoroutineScope(Dispatchers.IO).launch {
            val bitmaps = uris.map { BitmapUtil.loadBitmap(size, it.toString()) }
            withContext(Dispatchers.Main) {
                if (bitmaps.any { it == null }) listener.onLoadFailed()
                else listener.onPhotosLoaded(bitmaps.filterNotNull<Bitmap>())
            }
        }
    }
}
