/*
 * Holds the photo editor's state: the opened and cropped photo paths, a preview bitmap decoded at
 * canvasWidth, and the GPUImage filter group in force. loadImage decodes and posts the preview;
 * applyFilter stores the filter, runs it on IO and posts the result to filteredBitmap;
 * changeCropPath reloads from a new path and re-applies the stored filter. saveImage runs
 * savePhotoEditor in a LiveData builder on IO, which redraws background, full-size filtered photo,
 * stickers and drawing points onto a fixed-width canvas, writes a JPEG, requests a media scan and
 * emits the result with its path. applyFilter reads currentBitmap, so a load or crop must come
 * first.
 */
package editor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.media.MediaScannerConnection
import collage2.PreferenceHelper
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import app.photoframe.viewmodel.MediaScanListener
import app.drawing.PointInfo
import app.extensions.launchMain
import com.sydetor.treeframecollage.model.background.ImageSource
import collage2.BitmapUtil
import collage2.StoragePaths
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.view.sticker.Sticker
import editor.filter.GroupEffectData
import gallery.DrawingViewModel
import jp.co.cyberagent.android.gpuimage.GPUImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.Resource

class EditorViewModel : DrawingViewModel() {
    /**
     * Assigned through photoPath or changeCropPath; reading it earlier, as savePhotoEditor does,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mPath: String
    /**
     * Stays null until mOriginalPath is assigned, so mOriginalPath falls back to mPath.
     */
    var cropPath: String? = null

    /** The photo the editor opened; saving reloads mPath. */
    var photoPath: String
        get() = mPath
        set(value) {
            mPath = value
        }

    /** The current source photo: the last crop result, else the opened photo. */
    var mOriginalPath: String
        get() = cropPath ?: mPath
        set(value) {
            cropPath = value
        }

    /** The preview decode size (canvasWidth), chosen by the editor from free memory. */
    var maxSize: Int
        get() = canvasWidth
        set(value) {
            canvasWidth = value
        }

    /** The filter and adjustments in force: applyFilter sets them, crop and save reuse them. */
    var filterData: GroupEffectData = history

    /** Save progress 0..100 (posted by savePhotoEditor). */
    val progress get() = saveProgress

    /**
     * Null until loadImage or changeCropPath succeeds; applyFilter hands it to GPUImage as is.
     */
    var currentBitmap: Bitmap? = null

    val previewBitmap = MutableLiveData<Bitmap>()
    val filteredBitmap = MutableLiveData<Bitmap>()

    fun loadImage(path: String) {
        currentBitmap = BitmapUtil.loadBitmap(canvasWidth, path)
        // postValue rather than setValue, so loadImage can be called off the main thread.
        previewBitmap.postValue(currentBitmap)
    }

    suspend fun applyFilter(settingFilter: GroupEffectData) {
        // Stored before filtering so changeCropPath and savePhotoEditor reuse this filter group.
        filterData = settingFilter
        val bm = withContext(Dispatchers.IO) {
            val gpuImage = GPUImage(TreeApplication.AppContextHolder.context)
            gpuImage.setFilter(settingFilter.filterGroup)
            gpuImage.getBitmapWithFilterApplied(currentBitmap)
        }

        // setValue must run on the main thread, and withContext returns to the caller's
        // dispatcher, which may not be main.
        launchMain { filteredBitmap.setValue(bm) }
    }

    suspend fun changeCropPath(
        liveDataScope: LiveDataScope<Bitmap?>, path: String
    ) {
        // Replacing mPath makes a later save decode the cropped file rather than the opened one.
        this.mPath = path
        try {
            currentBitmap = BitmapUtil.loadBitmap(canvasWidth, path)

            val gpuImage = GPUImage(TreeApplication.AppContextHolder.context)
            gpuImage.setFilter(
                filterData.filterGroup
            )
            liveDataScope.emit(gpuImage.getBitmapWithFilterApplied(currentBitmap))

        } catch (e: Exception) {
            // Any decode or filter failure still emits, so the observer receives null instead of
            // nothing.
            liveDataScope.emit(null)
        }
    }

    suspend fun savePhotoEditor(
        liveDataScope: LiveDataScope<Pair<Resource<Boolean>, String>>,
        widthRatioMulti: Int,
        widthRatioDiv: Int,
        canvasWidth: Int,
        collageMatrix: Matrix?,
        background: ImageSource?,
        stickers: List<Sticker>,
        drawPoints: ArrayList<PointInfo>
    ) {
        // Output width depends on the quality setting
        val isQualityMax = PreferenceHelper.getBoolean(TreeApplication.instance, TreeApplication.instance, "IS_QUALITY_MAX", false)
        val maxWidth = if (isQualityMax) 2048 else 1920

        // If decoding fails, the function returns before posting progress or emitting a result.
        val originalBitmap = BitmapUtil.loadBitmap(maxWidth, mPath) ?: return

        progress.postValue(0)

        // saveImage passes viewHeight and viewWidth here, so the output keeps the view's ratio:
        // view 800x1000 at width 1920 gives 1920*1000/800 = 2400.
        val canvasHeight = (maxWidth * widthRatioMulti) / widthRatioDiv

        val resultBmp = Bitmap.createBitmap(maxWidth, canvasHeight, Bitmap.Config.ARGB_8888)

        // Map the photo from view coordinates to output coordinates
        val photoMatrix = Matrix()
        val viewPortWidth = canvasWidth.toFloat()
        // The canvasWidth parameter shadows the property and receives saveImage's bitmapWidth:
        // this ratio maps the full-size decode back to preview size (1080/2048 ≈ 0.53),
        // collageMatrix then places it in the view, and scale maps view to output (1920/800 =
        // 2.4).
        val ratio = viewPortWidth / originalBitmap.width.toFloat()
        photoMatrix.postScale(ratio, ratio)
        photoMatrix.postConcat(
            collageMatrix
        )

        val scale = resultBmp.width.toFloat() / widthRatioDiv.toFloat()
        photoMatrix.postScale(scale, scale)

        progress.postValue(40)

        val canvas: Canvas = Canvas(resultBmp)

        // Scale the background to cover the canvas and center it
        background?.createBitmap(resultBmp.width, resultBmp.height)?.let { bg ->
            val min = Math.min(
                bg.width.toFloat() / resultBmp.width,
                bg.height.toFloat() / resultBmp.height
            )
            // The smaller ratio, inverted, scales the background until it covers both dimensions
            // and is then centred: a 1000x1000 image for 1920x2400 gives min 0.4167, scale 2.4,
            // size 2400x2400, x offset -240.
            val backgroundMatrix = Matrix()
            val inverse = 1.0f / min
            backgroundMatrix.setScale(inverse, inverse)
            backgroundMatrix.postTranslate(
                (resultBmp.width - bg.width / min) / 2.0f,
                (resultBmp.height - bg.height / min) / 2.0f
            )
            canvas.drawBitmap(bg, backgroundMatrix, null)
        }

        val gpuImage = GPUImage(TreeApplication.AppContextHolder.context)
        gpuImage.setFilter(filterData.filterGroup)
        val filtered = gpuImage.getBitmapWithFilterApplied(originalBitmap)
        // Only the filtered copy is drawn afterwards, so the decoded source is released here.
        originalBitmap.recycle()
        canvas.drawBitmap(filtered, photoMatrix, null)

        progress.postValue(85)

        // Stickers and points use view coordinates; scale2 equals scale because the canvas is
        // resultBmp, and save/restore keeps that scale from leaking past each block.
        canvas.save()
        val scale2 = canvas.width.toFloat() / widthRatioDiv.toFloat()
        canvas.scale(scale2, scale2)
        drawStickers(canvas, stickers)
        canvas.restore()

        canvas.save()
        canvas.scale(scale2, scale2)
        drawPointsOnCanvas(
            canvas,
            drawPoints,
            maxWidth,
            canvasHeight
        )
        canvas.restore()

        val path = StoragePaths.newJpgPath()

        val resource = BitmapUtil.saveBitmap(
            resultBmp, path, Bitmap.CompressFormat.JPEG
        )

        // The scan is requested whatever resource reports.
        MediaScannerConnection.scanFile(
            TreeApplication.AppContextHolder.context,
            arrayOf<String>(path), null, MediaScanListener()
        )

        progress.postValue(100)
        liveDataScope.emit(Pair(resource, path))
    }

    /**
     * Saves the edited photo off the main thread (savePhotoEditor): viewHeight:viewWidth is the
     * canvas ratio, bitmapWidth the preview bitmap's width, matrix its image matrix in the view.
     */
    fun saveImage(
        viewHeight: Int,
        viewWidth: Int,
        bitmapWidth: Int,
        matrix: Matrix?,
        background: ImageSource?,
        stickers: List<Sticker>,
        drawPoints: ArrayList<PointInfo>
    ): LiveData<Pair<Resource<Boolean>, String>> = liveData(Dispatchers.IO) {
        // Argument order maps viewHeight, viewWidth and bitmapWidth onto widthRatioMulti,
        // widthRatioDiv and canvasWidth.
        savePhotoEditor(this, viewHeight, viewWidth, bitmapWidth, matrix, background, stickers, drawPoints)
    }
}
