/*
 * Replaces the image of the photo with the given id with one loaded from a new path, and emits it
 * with a transparent one-pixel border. An unknown id or a failed load emits null and leaves
 * photoItems unchanged.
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

class ChangePathCoroutine(
    private val viewModel: CollageViewModel,
    private val path: String,
    private val photoId: Int
) {

    suspend fun execute(scope: LiveDataScope<Bitmap?>) {
        val photo: CollageData? =
            viewModel.photoItems.firstOrNull { it.id == photoId }

        photo?.let { colData ->
            val imageSize: Int = viewModel.canvasWidth
            val image: Bitmap = try {
                Glide.with(TreeApplication.AppContextHolder.context)
                    .load(path)
                    .override(imageSize, imageSize)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .submit().get().toBitmap()
            } catch (e: Exception) {
                scope.emit(null)
                return
            }
            // Removing and then adding keeps the id but moves the entry to the end of photoItems,
            // and the new entry is built without the old groupEffectData.
            viewModel.photoItems.remove(photo)

            val data = CollageData(colData.id, image, path, path)

            viewModel.photoItems.add(data)

            val originBitmap =
                Bitmap.createBitmap(
                    image.width + 2,
                    image.height + 2,
                    Bitmap.Config.ARGB_8888
                )

            val canvas = Canvas(originBitmap)
            canvas.drawColor(Color.TRANSPARENT)
            canvas.drawBitmap(image, 1f, 1f, null)
            // No filter is applied here, so the emitted image is the plain padded load.
            scope.emit(originBitmap)
        } ?: scope.emit(null)
    }

}
