/*
 * Renders the collage into a new JPEG. Each slot's cropped image is reloaded at output size,
 * filtered, placed by its saved matrix inside a slot-sized mask, and drawn at its slot. The tree
 * frame asset is then laid on top, and the stickers after that. Progress goes from 0, up to about
 * 70 across the slots, and then to 100. Without a current treeFrame nothing is drawn and an error
 * result is returned.
 */
package app.treeframe

import collage2.PreferenceHelper

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.media.MediaScannerConnection
import androidx.lifecycle.MutableLiveData
import app.photoframe.viewmodel.MediaScanListener
import app.tree.TreeSave
import collage2.BitmapUtil
import collage2.StoragePaths
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.view.sticker.Sticker
import result.Resource
import androidx.core.graphics.drawable.toBitmap
import jp.co.cyberagent.android.gpuimage.GPUImage

suspend fun TreeFrameState.SaveTreeFrameCoroutine2(
    progress: MutableLiveData<Int>,
    width: Int,
    height: Int,
    listMetrix: ArrayList<TreeSave>,
    listSticker: List<Sticker>,
): Resource<String?> {
    treeFrame?.let {frame->
        progress.postValue(0)
        // This is the long side of the output in pixels: 1920, or 2048 when the max-quality
        // preference is on.
        var quality=1920
        if (PreferenceHelper.getBoolean(
                TreeApplication.instance, TreeApplication.instance, "IS_QUALITY_MAX", false)){
            quality=2048
        }
        // Keeps the view's aspect ratio with the long side at quality. For example, a view of 1080
        // by 1350 at 1920 gives 1536 by 1920.
        val bitmapSave: Bitmap = if (width >= height) {
            Bitmap.createBitmap(quality, quality * height / width, Bitmap.Config.ARGB_8888)
        } else {
            Bitmap.createBitmap(quality * width / height, quality, Bitmap.Config.ARGB_8888)
        }
        val commonCanvas = Canvas(bitmapSave)
        commonCanvas.drawColor(Color.WHITE)
        var percent = 0
        // This is an integer share of 70 for each slot. With 3 slots, each step adds 23 and
        // progress ends at 69. listMetrix must be non-empty here.
        val deltaPercent: Int = 70 / listMetrix.size
        listMetrix.forEach {tree->
            val bitmapTree = frames[tree.id]
            // A slot with no stored frame, or whose crop fails to load, is skipped and does not
            // advance progress. The crop is reloaded at the output's long side instead of reusing
            // the preview bitmap.
            BitmapUtil.loadBitmap(Math.max(bitmapSave.width, bitmapSave.height),bitmapTree?.cropPath ?: return@forEach)?.let {bitmap->
                    val bitmapMask = Bitmap.createBitmap(
                        bitmapSave.width * tree.viewWidth / width,
                        bitmapSave.height * tree.viewHeight / height,
                        Bitmap.Config.ARGB_8888
                    )
                    // The mask is the slot's view size scaled to output pixels, so anything the
                    // matrix places outside it is clipped.
                    val maskCanvas = Canvas(bitmapMask)
                    // First rescales the reloaded image to the width tree.matrix was recorded
                    // against, then applies that matrix in view units.
                    val scale = tree.bitmapW.toFloat() / bitmap.width
                    val mMatrix = Matrix()
                    mMatrix.postScale(scale, scale)
                    mMatrix.postConcat(tree.matrix)
                    // Both axes use the width ratio, giving one uniform scale from view units to
                    // mask pixels.
                    mMatrix.postScale(
                        bitmapMask.width.toFloat() / tree.viewWidth,
                        bitmapMask.width.toFloat() / tree.viewWidth
                    )
                    val gpuImage = GPUImage(TreeApplication.AppContextHolder.context)
                    gpuImage.setFilter(bitmapTree?.groupEffectData?.filterGroup)
                    val bitmapFiltered = gpuImage.getBitmapWithFilterApplied(bitmap)
                    val bitmapF = BitmapUtil.padBitmap(bitmapFiltered)
                    // Recycled right after padding, so bitmapF must be a separate bitmap from
                    // bitmapFiltered.
                    bitmapFiltered.recycle()
                    maskCanvas.drawBitmap(
                        bitmapF!!,
                        mMatrix,
                        null
                    )
                    // Places the mask at the slot's left and top, scaled from view coordinates to
                    // output pixels.
                    commonCanvas.drawBitmap(
                        bitmapMask,
                        tree.left.toFloat() * bitmapSave.width / width,
                        tree.top.toFloat() * bitmapSave.height / height,
                        null
                    )
                percent += deltaPercent
                progress.postValue(percent)
            }
        }
        // frame
        frame.path?.let {
            // submit().get() blocks until Glide has loaded the asset, so this must run off the
            // main thread.
            val drawable =
                Glide.with(TreeApplication.instance).load("file:///android_asset/$it")
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .submit().get()
            val mbitmap = drawable.toBitmap()

            mbitmap?.let {
                val matrix = Matrix()
                // The overlay is scaled by width only, so it is drawn over every slot at output
                // width.
                val scale = bitmapSave.width.toFloat() / mbitmap.width
                matrix.postScale(scale, scale)
                commonCanvas.drawBitmap(it, matrix, null)
            }

        }
        // Stickers draw in view coordinates, so the canvas is scaled from view width to output
        // width for their draws and then restored.
        commonCanvas.save()
        commonCanvas.scale(bitmapSave.width.toFloat() / width, bitmapSave.width.toFloat() / width)

        listSticker.forEach {
            it.draw(commonCanvas)
        }
        commonCanvas.restore()
        val path: String = StoragePaths.newJpgPath()
        BitmapUtil.saveBitmap(bitmapSave, path, Bitmap.CompressFormat.JPEG)
        progress.postValue(100)
        // register it
        val paths = arrayOf(path)
        // Registers the new file with the media scanner so that it appears in the device's media
        // store.
        MediaScannerConnection.scanFile(
            context,
            paths, null,
            MediaScanListener()
        )
        return Resource.success(path)
    }
    // Reached only when no tree frame has been loaded.
    return Resource.error("","")

}
