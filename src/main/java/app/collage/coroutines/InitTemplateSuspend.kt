/*
 * Builds the starting collage for a list of picked images. It chooses the working size, installs
 * the template layouts for that many photos, then loads each image on the calling IO thread. Every
 * image gets a fresh view id that links its CollageData entry in photoItems to the bordered bitmap
 * in the emitted list, and the last layout variant is emitted with that list.
 */
package app.collage.coroutines

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import androidx.lifecycle.LiveDataScope
import collage.CollageData
import collage.CollageItem
import com.bumptech.glide.Glide
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.utils.DataUtils
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.load.engine.DiskCacheStrategy

suspend fun initTemplateSuspend(scope: LiveDataScope<Pair<ArrayList<Pair<Int, Bitmap>>, CollageItem>>, viewModel: CollageViewModel, pathList: ArrayList<String>) {
    viewModel.chooseImageSize()
    val photoList = viewModel.photoItems
    val loadTemplate = DataUtils.loadTemplate()
    // Templates are indexed by photo count minus one, so three paths use entry 2; an empty list
    // gives index -1 and throws.
    val index = loadTemplate[pathList.size - 1]

    viewModel.collageItems.clear()
    viewModel.collageItems.addAll(index)
    viewModel.collageItemsData.postValue(viewModel.collageItems)
    viewModel.mCurrentCollageItem = viewModel.collageItems.last()

    val bitmapList = ArrayList<Pair<Int, Bitmap>>()

    for (it in pathList) {
        try {
            // Blocks until Glide decodes the image for a 720×720 target, which is why this runs on
            // the IO dispatcher.
            val drawableMain = Glide.with(TreeApplication.AppContextHolder.context)
                .load(it)
                .override(720, 720)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .submit()
                .get()
            val bitmap = drawableMain.toBitmap()
            val id = View.generateViewId()

            val collageData = CollageData(
                id = id,
                bitmap = bitmap,
                path = it,
                originalPath = it
            )
            // photoItems is appended to, not cleared, so entries from earlier loads stay.
            photoList.add(collageData)

            // Copy with a 1px transparent border around the image
            val shadowBitmap = Bitmap.createBitmap(
                bitmap.width + 2,
                bitmap.height + 2,
                Bitmap.Config.ARGB_8888
            )
            val canvasShadow = Canvas(shadowBitmap)
            canvasShadow.drawColor(Color.TRANSPARENT)
            canvasShadow.drawBitmap(bitmap, 1f, 1f, null)

            bitmapList.add(Pair(id, shadowBitmap))
        } catch (e: Exception) {
            // Any load failure substitutes the placeholder drawable, so the photo count still
            // matches the template tiles.
            val bitmap = BitmapFactory.decodeResource(TreeApplication.AppContextHolder.context.resources, R.drawable.ic_placeholder)
            val collageData = CollageData(
                id = View.generateViewId(),
                bitmap = bitmap,
                path = it,
                originalPath = it
            )

            val shadowBitmap = Bitmap.createBitmap(
                bitmap.width + 2,
                bitmap.height + 2,
                Bitmap.Config.ARGB_8888
            )
            val canvasShadow = Canvas(shadowBitmap)
            canvasShadow.drawColor(Color.TRANSPARENT)
            canvasShadow.drawBitmap(bitmap, 1f, 1f, null)

            bitmapList.add(Pair(collageData.id, shadowBitmap))
            photoList.add(collageData)
        }
    }
    scope.emit(Pair(bitmapList, viewModel.mCurrentCollageItem))
}
