/*
 * Swaps the image of the photo with the given id for one loaded from a new path, keeping its id,
 * effect and original path. It then reapplies that effect and emits the result with a one-pixel
 * transparent border. A failed load emits null before photoItems is touched, and the filtered
 * result may also be null.
 */
package app.collage.coroutines

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.lifecycle.LiveDataScope
import collage.CollageData
import com.bumptech.glide.Glide
import com.sydetor.treeframecollage.TreeApplication
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.load.engine.DiskCacheStrategy
import jp.co.cyberagent.android.gpuimage.GPUImage

class CropPhotoCoroutine(
    private val viewModel: CollageViewModel,
    private val path: String,
    private val photoId: Int
) {

    suspend fun execute(scope: LiveDataScope<Bitmap?>) {
        val photos = viewModel.photoItems
        val photo: CollageData? = photos.firstOrNull { it.id == photoId }
        val imageSize: Int = viewModel.canvasWidth
        val imageBitmap: Bitmap = try {
            Glide.with(TreeApplication.AppContextHolder.context)
                .load(path)
                .override(imageSize, imageSize)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .submit().get().toBitmap()
        } catch (e: Exception) {
            scope.emit(null)
            return
        }

        // Only the current path changes; originalPath is copied from the old entry, so it survives
        // repeated crops.
        val imagePhoto: CollageData =
            CollageData(
                photo!!.id,
                imageBitmap,
                photo.groupEffectData,
                path,
                photo.originalPath
            )

        // For an unknown id, photo!! above has already thrown before this point.
        photos.remove(photo)
        // The replacement goes to the end of the list, as in ChangePathCoroutine.
        photos.add(imagePhoto)

        val instance = GPUImage(TreeApplication.AppContextHolder.context)
        // The effect is read from the stored entry that ApplyFilterCoroutine updates, so the new
        // image shows the same filter as before.
        instance.setFilter(photo.groupEffectData.filterGroup)

        val originBitmap: Bitmap? = instance.getBitmapWithFilterApplied(imageBitmap)
        var bitmap: Bitmap? = null

        originBitmap?.let {
            bitmap =
                Bitmap.createBitmap(it.width + 2, it.height + 2, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap!!)
            canvas.drawColor(Color.TRANSPARENT)
            canvas.drawBitmap(
                it,
                1f,
                1f,
                null
            )
        }

        scope.emit(bitmap)
    }

}
