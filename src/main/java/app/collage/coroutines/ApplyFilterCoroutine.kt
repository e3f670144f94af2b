/*
 * Applies a filter group to one stored photo found by id and records that group on the photo. It
 * then emits the filtered image padded with a transparent one-pixel border, or null when no
 * filtered bitmap comes back.
 */
package app.collage.coroutines

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.lifecycle.LiveDataScope
import collage.CollageData
import com.sydetor.treeframecollage.TreeApplication
import editor.filter.GroupEffectData
import jp.co.cyberagent.android.gpuimage.GPUImage

class ApplyFilterCoroutine(
    private val viewModel: CollageViewModel,
    private val filter: GroupEffectData,
    private val photoId: Int
) {

    suspend fun execute(scope: LiveDataScope<Bitmap?>) {
        val instance = GPUImage(TreeApplication.AppContextHolder.context)
        instance.setFilter(filter.filterGroup)
        // Photos are matched by id, not by position.
        var photo: CollageData? =
            viewModel.photoItems.firstOrNull { it.id == photoId }

        photo?.let {
            // The group is stored so a later crop can reapply the same effect to its new image.
            it.groupEffectData = filter
        }

        val originBitmap: Bitmap? = instance.getBitmapWithFilterApplied(photo?.bitmap)

        var bitmap: Bitmap? = null

        originBitmap?.let {
            bitmap =
                Bitmap.createBitmap(it.width + 2, it.height + 2, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap!!)
            canvas.drawColor(Color.TRANSPARENT)
            canvas.drawBitmap(it, 1f, 1f, null)
        }

        // The padded copy already holds the pixels, so the unpadded filtered bitmap is freed here.
        originBitmap?.recycle()

        scope.emit(bitmap)
    }
}
