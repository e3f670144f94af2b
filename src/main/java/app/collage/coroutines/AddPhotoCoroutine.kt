/*
 * Loads a photo from a path, switches the collage to a template list chosen by the current
 * layout's tile count, and emits the photo with a one-pixel transparent border, together with a
 * fresh id and the new current item. Glide's get() blocks, so execute must run off the main
 * thread. Any exception, including one from an empty item list, makes it emit null instead.
 */
package app.collage.coroutines

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import androidx.lifecycle.LiveDataScope
import collage.CollageData
import collage.CollageItem
import com.bumptech.glide.Glide
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.utils.DataUtils
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.load.engine.DiskCacheStrategy

class AddPhotoCoroutine(
    private val viewModel: CollageViewModel,
    private val path: String
) {

    suspend fun execute(scope: LiveDataScope<Triple<Bitmap, Int, CollageItem>?>) {
        try {
            // chooseImageSize must run first, because canvasWidth, read next, is used as the
            // square bound for decoding.
            viewModel.chooseImageSize()
            val imageSize: Int = viewModel.canvasWidth
            val imageBitmap: Bitmap =
                Glide.with(TreeApplication.AppContextHolder.context)
                    .load(path)
                    .override(imageSize, imageSize)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .submit().get().toBitmap()

            val collageItems: ArrayList<CollageItem> = viewModel.collageItems
            val size: Int = collageItems.last().tiles.size
            val templates = DataUtils.loadTemplate()
            // The template index is the tile count of the last item; for example, a layout with 3
            // tiles picks templates[3].
            val collageItemsCopy = templates[size]
            collageItems.clear()
            collageItems.addAll(collageItemsCopy)
            // postValue is used rather than setValue because this code runs on a background
            // thread.
            viewModel.collageItemsData.postValue(collageItems)
            viewModel.mCurrentCollageItem = collageItems.last()
            val collageId: Int = View.generateViewId()
            val collageData =
                CollageData(collageId, imageBitmap, path, path)
            // The two extra pixels per dimension pair with the (1,1) offset below, so a 500x500
            // image becomes 502x502 with a clear one-pixel frame.
            val croppedBitmap: Bitmap =
                Bitmap.createBitmap(
                    imageBitmap.width + 2,
                    imageBitmap.height + 2,
                    Bitmap.Config.ARGB_8888
                )

            val canvas = Canvas(croppedBitmap)
            canvas.drawColor(Color.TRANSPARENT)
            canvas.drawBitmap(imageBitmap, 1f, 1f, null)
            scope.emit(Triple(croppedBitmap, collageData.id, viewModel.mCurrentCollageItem))
            // The photo is added to photoItems only after the emit returns.
            viewModel.photoItems.add(collageData)
        } catch (e: Exception) {
            scope.emit(null)
        }
    }
}
