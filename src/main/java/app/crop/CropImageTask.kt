/*
 * Crops the image at viewModel.imagePath to a rectangle given in view coordinates and saves the
 * result as a PNG. The rectangle is scaled from the view's size to the loaded bitmap's pixel size
 * before drawing. The saved path, or any exception's message, goes back through the view model's
 * LiveData fields.
 */
package app.crop

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.util.Size
import collage2.BitmapUtil
import collage2.StoragePaths
import kotlin.math.abs

class CropImageTask(
    private val viewModel: CropViewModel,
    private val rect: Rect,
    private val size: Size
) {

    fun execute() {
        try {
            // A null load ends execute silently, so neither croppedPath nor errorMessage is
            // posted.
            val bitmap = BitmapUtil.loadBitmap(4096, viewModel.imagePath)
                ?: return

            val w = abs(rect.right - rect.left)
            val h = abs(rect.bottom - rect.top)

            // For example, a 200-pixel-wide rect on a 400-wide view over a 1200-wide bitmap gives
            // 200*1200/400 = 600 pixels of output width.
            val destWidth = (w * bitmap.width) / size.width
            val destHeight = (h * bitmap.height) / size.height

            // With those numbers, rect.left = 100 maps to 100*1200/400 = 300 source pixels.
            val left = (rect.left * bitmap.width).toFloat() / size.width
            val top = (rect.top * bitmap.height).toFloat() / size.height

            val destinationBitmap = Bitmap.createBitmap(
                destWidth,
                destHeight,
                Bitmap.Config.ARGB_8888
            )

            // The negative offset moves the crop's top-left corner to the origin, and the canvas
            // clips anything beyond the destination bounds.
            Canvas(destinationBitmap).drawBitmap(bitmap, -left, -top, null)

            bitmap.recycle()

            val savedPath = StoragePaths.newHiddenPngPath()
            BitmapUtil.saveBitmap(
                destinationBitmap,
                savedPath,
                Bitmap.CompressFormat.PNG
            )

            // postValue, unlike setting value, can be called off the main thread.
            viewModel.croppedPath.postValue(savedPath)

        } catch (e: Exception) {
            // The message can be null, which errorMessage's nullable type allows.
            viewModel.errorMessage.postValue(e.message)
        }
    }
}
