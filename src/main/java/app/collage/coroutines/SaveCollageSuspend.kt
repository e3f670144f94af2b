/*
 * Renders the finished collage into one JPEG. It sizes an output bitmap from the view's aspect
 * ratio, paints the background, then draws each tile's filtered photo through its view transform
 * and rounded path, and finally draws stickers and freehand points, all rescaled from view to
 * output pixels. Progress is posted to saveProgress as 0, 10, about 70 across the tiles, 5 more
 * after the overlays, and 100. The file is handed to the media scanner and the result is emitted
 * with its path.
 */
package app.collage.coroutines

import collage2.PreferenceHelper

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.media.MediaScannerConnection
import androidx.lifecycle.LiveDataScope
import app.drawing.PointInfo
import collage.CollageSaveData
import collage2.BitmapUtil
import collage2.StoragePaths
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.model.background.ImageSource
import com.sydetor.treeframecollage.view.sticker.Sticker
import result.Resource
import app.photoframe.viewmodel.MediaScanListener
import gallery.DrawingViewModel
import jp.co.cyberagent.android.gpuimage.GPUImage
import kotlin.math.max
import kotlin.math.min

suspend fun saveCollageSuspend(
    scope: LiveDataScope<Pair<Resource<Boolean>, String>>,
    viewModel: CollageViewModel,
    mainViewWidth: Int,
    mainViewHeight: Int,
    backgroundImage: ImageSource?,
    offsetBackground: Float,
    listData: ArrayList<CollageSaveData>,
    listSticker: List<Sticker>,
    colorPathList: ArrayList<PointInfo>
) {
    val context = TreeApplication.AppContextHolder.context
    val bResize = PreferenceHelper.getBoolean(context, context, "IS_QUALITY_MAX", false)
    // The output's long edge is 2048 px when the max-quality preference is set, else 1920.
    val quality = if (bResize) 2048 else 1920

    viewModel.saveProgress.postValue(0)

    // The long side gets quality and the short side keeps the view ratio, so a 1600×900 view at
    // 1920 gives 1920×1080.
    val bitmap = if (mainViewWidth >= mainViewHeight) {
        Bitmap.createBitmap(
            quality,
            quality * mainViewHeight / mainViewWidth,
            Bitmap.Config.ARGB_8888
        )
    } else {
        Bitmap.createBitmap(
            quality * mainViewWidth / mainViewHeight,
            quality,
            Bitmap.Config.ARGB_8888
        )
    }
    val canvas = Canvas(bitmap)

    if (backgroundImage != null) {
        // Scales by the smaller ratio so the background covers the canvas, then centres it: a
        // 2000×1000 image on 1000×1000 keeps scale 1 and shifts left by 500.
        val bm = backgroundImage.render(bitmap.width, bitmap.height)
        if (bm != null) {
            val widthOfBm = bm.width.toFloat()
            val heightOfBm = bm.height.toFloat()
            val scaleX = widthOfBm / bitmap.width.toFloat()
            val scaleY = heightOfBm / bitmap.height.toFloat()
            val scale = min(scaleX, scaleY)

            val matrix = Matrix()
            matrix.setScale(1f / scale, 1f / scale);

            val scaledWidth = widthOfBm / scale
            val scaledHeight = heightOfBm / scale
            val x = (bitmap.width.toFloat() - scaledWidth) / 2f
            val y = (bitmap.height.toFloat() - scaledHeight) / 2f

            matrix.postTranslate(x, y);
            canvas.drawBitmap(bm, matrix, null)
        }
    }

    var progress = 10
    viewModel.saveProgress.postValue(progress)

    // Shrinks everything about the centre so the outer space shows on both sides of each axis.
    val offset = 2f * offsetBackground

    canvas.save()
    canvas.scale(
        (mainViewWidth.toFloat() - offset) / mainViewWidth.toFloat(),
        (mainViewHeight.toFloat() - offset) / mainViewHeight.toFloat(),
        bitmap.width / 2f, bitmap.height / 2f
    )
    // Each tile gets an integer share of 70, so three tiles step 23 and reach 79; an empty list
    // throws on division by zero.
    val step = 70 / listData.size
    listData.forEach {
        val imgPath = try {
            // Loads the photo bounded by the output's long side and falls back to the placeholder
            // on failure; a null result skips the tile but still advances progress.
            BitmapUtil.loadBitmap(max(bitmap.width, bitmap.height), it.path)
        } catch (e: Exception) {
            BitmapFactory.decodeResource(TreeApplication.AppContextHolder.context.resources, R.drawable.ic_placeholder)
        }
        imgPath?.let { resourceBitmap ->
            val width = it.viewWidth * bitmap.width / mainViewWidth
            val height = it.viewHeight * bitmap.height / mainViewHeight
            val bitmapOfGroup = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvasOfGroup = Canvas(bitmapOfGroup)

            // Maps the loaded bitmap back to the bitmapW size the view used, applies the tile's
            // view matrix, then scales view units to output pixels.
            val scaleImageFit = it.bitmapW.toFloat() / resourceBitmap.width.toFloat()
            val bitmapMatrix = Matrix().apply {
                postScale(scaleImageFit, scaleImageFit)
                postConcat(it.matrix)
                postScale(bitmapOfGroup.width.toFloat() / it.viewWidth, bitmapOfGroup.width.toFloat() / it.viewWidth)
            }

            val gpuImage = GPUImage(TreeApplication.AppContextHolder.context)
            gpuImage.setFilter(it.groupEffectData.filterGroup)
            val outputFilter = gpuImage.getBitmapWithFilterApplied(resourceBitmap)
            // Matches the 1px transparent border that initTemplateSuspend adds to preview bitmaps.
            val shadowBitmap = outputFilter?.run {
                val shadowValue = 1

                Bitmap.createBitmap(
                    this.width + 2 * shadowValue,
                    this.height + 2 * shadowValue,
                    Bitmap.Config.ARGB_8888
                ).apply {
                    Canvas(this).apply {
                        drawColor(Color.TRANSPARENT)
                        drawBitmap(this@run, 1f, 1f, null)
                    }
                }
            }
            outputFilter.recycle()

            shadowBitmap?.let { shadowBmp ->
                val shader = BitmapShader(shadowBmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                shader.setLocalMatrix(bitmapMatrix)

                val pathEffect = CornerPathEffect(it.corner * bitmap.width / mainViewWidth.toFloat())
                val paintGroup = Paint().apply {
                    isAntiAlias = true
                    this.pathEffect = pathEffect
                    this.shader = shader
                }

                // Works on a copy so the tile's own drawPath keeps view coordinates; the copy and
                // the corner radius are scaled by output width over view width.
                val newPath = Path().apply {
                    addPath(it.drawPath)
                }

                val matrixPath = Matrix().apply {
                    postScale(bitmap.width / mainViewWidth.toFloat(), bitmap.width / mainViewWidth.toFloat())
                }
                newPath.transform(matrixPath)

                // The shader samples shadowBmp, so the source bitmap can be freed before drawing.
                resourceBitmap.recycle()
                canvasOfGroup.drawPath(newPath, paintGroup)

                canvas.drawBitmap(
                    bitmapOfGroup,
                    it.left * bitmap.width.toFloat() / mainViewWidth,
                    it.top * bitmap.height.toFloat() / mainViewHeight,
                    null
                )
            }
        }
        progress += step
        viewModel.saveProgress.postValue(progress)
    }

    // This is still inside the save from the tile pass, so stickers get the outer-space shrink
    // plus the view-to-output scale until restore.
    canvas.scale(
        bitmap.width / mainViewWidth.toFloat(),
        bitmap.width / mainViewWidth.toFloat()
    )

    DrawingViewModel.drawStickers(canvas, listSticker)
    canvas.restore()

    // Freehand points get only the view-to-output scale, without the outer-space shrink.
    canvas.save()
    canvas.scale(
        bitmap.width / mainViewWidth.toFloat(),
        bitmap.width / mainViewWidth.toFloat()
    )
    DrawingViewModel.drawPointsOnCanvas(canvas, colorPathList, bitmap.width, bitmap.height)
    canvas.restore()

    progress += 5
    viewModel.saveProgress.postValue(progress)

    val timeStampName = StoragePaths.newJpgPath()
    val pathList = arrayOf(timeStampName)
    val result = BitmapUtil.saveBitmap(bitmap, timeStampName, Bitmap.CompressFormat.JPEG)
    // Registers the new file with the media scanner so gallery apps can list it.
    MediaScannerConnection.scanFile(TreeApplication.AppContextHolder.context, pathList, null, MediaScanListener())

    viewModel.saveProgress.postValue(100)

    scope.emit(Pair(result, timeStampName))
}
