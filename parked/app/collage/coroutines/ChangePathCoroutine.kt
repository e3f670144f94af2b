package app.collage.coroutines

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.lifecycle.LiveDataScope
import collage.CollageData
import com.bumptech.glide.Glide
import com.sydetor.treeframecollage.TreeApplication
import graphics.DrawableConverter
import z3.l_2

class ChangePathCoroutine(
    private val viewModel: CollageViewModel,
    private val path: String,
    private val index: Int
) {

    suspend fun execute(scope: LiveDataScope<Bitmap?>) {
        val photo: CollageData? =
            viewModel.getPhotoItems().firstOrNull { it.id == index }

        // An unknown id emits null and leaves the photo list unchanged.
        photo?.let { colData ->
            viewModel.getPhotoItems().remove(photo)
            val imageSize: Int = viewModel.imageSize
            // get() blocks this thread until Glide has loaded and resized the image.
            val image: Bitmap =
                DrawableConverter.toBitmap(
                    Glide.with(TreeApplication.AppContextHolder.context)
                        .load(path)
                        .override(imageSize, imageSize)
                        .d(l_2.a)
                        .submit().get()
                )

            // The old entry's groupEffectData is not passed here.
            val data = CollageData(colData.id, image, path, path)

            viewModel.getPhotoItems().add(data)

            // One-pixel transparent border on each side: 300x200 becomes 302x202, drawn at (1,1).
            val originBitmap =
                Bitmap.createBitmap(
                    image.width + 2,
                    image.height + 2,
                    Bitmap.Config.ARGB_8888
                )

            val canvas = Canvas(originBitmap)
            canvas.drawColor(Color.TRANSPARENT)
            canvas.drawBitmap(image, 1f, 1f, null)
            scope.emit(originBitmap)
        } ?: scope.emit(null)
    }

}
