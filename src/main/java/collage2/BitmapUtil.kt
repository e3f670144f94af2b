/*
 * Stateless bitmap helpers that load images through Glide or BitmapFactory, reshape them in memory
 * and write them to files. Loading limits the decoded size. scaleBitmap and padBitmap return new
 * bitmaps sized from their input, and adjustOpacity returns a faded copy. saveBitmap reports its
 * outcome as a Resource, while saveToCameraFolder writes a JPEG under DCIM/Camera and returns only
 * the path.
 */
package collage2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.Environment
import androidx.core.graphics.createBitmap
import androidx.core.graphics.scale
import result.Resource
import result.SaveStatus
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.sydetor.treeframecollage.TreeApplication
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import kotlin.math.roundToInt

object BitmapUtil {

    /**
     * Decodes [path] so that neither side exceeds [checkImageLimit], keeping the aspect ratio; any
     * exception during the load yields null instead of propagating.
     */
    fun loadBitmap(checkImageLimit: Int, path: String): Bitmap? {
        var bitmap: Bitmap? = null
        try {

            // submit().get() blocks the calling thread until Glide finishes decoding.
            bitmap = Glide.with(TreeApplication.AppContextHolder.context)
                .asBitmap()
                .load(path)
                .override(checkImageLimit, checkImageLimit)
                .downsample(DownsampleStrategy.CENTER_INSIDE)
                // Callers recycle the bitmap they get, so it must not stay in Glide's memory cache.
                .skipMemoryCache(true)
                .submit()
                .get()
        } catch (e: Exception) {
        }
        return bitmap
    }

    /** The older screens' one-argument decoder (utils.BitmapUtil.decodeBitmap): the file at [path], or null. */
    @JvmStatic
    fun decodeBitmap(path: String?): Bitmap? = BitmapFactory.decodeFile(path)

    /**
     * The older frame editor's overlay fade (util.BitmapUtil.adjustOpacity), as
     * ImageEditorActivity.applyAlpha does it: a transparent ARGB copy with the source drawn at
     * alpha/255.
     */
    @JvmStatic
    fun adjustOpacity(bitmap: Bitmap, alpha: Int): Bitmap {
        // The copy starts fully transparent, so with alpha 128 each source pixel ends at about
        // half its own opacity.
        val out = createBitmap(bitmap.width, bitmap.height)
        Canvas(out).drawBitmap(bitmap, 0f, 0f, android.graphics.Paint().apply { this.alpha = alpha })
        return out
    }

    /**
     * Compresses at quality 100 into [outPath] and closes the stream even if compress throws; any
     * failure, including a file that cannot be opened, returns an ERROR Resource carrying the
     * exception message.
     */
    fun saveBitmap(bitmap: Bitmap, outPath: String, bitmapFormat: Bitmap.CompressFormat): Resource<Boolean> {
        try {
            val file = File(outPath)
            val fos = FileOutputStream(file)
            try {
                bitmap.compress(bitmapFormat, 100, fos)
                fos.flush()
            } finally {
                fos.close()
            }
            return Resource(SaveStatus.SUCCESS, true, null)
        } catch (e: Exception) {
            return Resource(SaveStatus.ERROR, null, e.message.toString())
        }
    }

    fun saveToCameraFolder(bitmap: Bitmap?, name: String): String {
        val folder = File(
            Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM
            ), "Camera"
        )
        // mkdir creates only the Camera level, so it relies on DCIM already existing.
        if (!folder.exists()) {
            folder.mkdir()
        }
        val f = File(
            Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM
            ).toString() + "/Camera/" + name
        )
        // The path is returned in every case: open or compress failures are only printed, and a
        // null bitmap leaves an empty file.
        var out: OutputStream? = null
        try {
            out = FileOutputStream(f)
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, out)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                out?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return f.absolutePath
    }

    fun scaleBitmap(bitmap: Bitmap, size: Int): Bitmap {
        // Fits the bitmap inside a size-by-size square. For example, 400x200 with size 100 gives
        // scales of 0.25 and 0.5; the smaller one wins, so the result is 100x50. Smaller images
        // are enlarged the same way.
        val scaleX = size.toFloat() / bitmap.width
        val scaleY = size.toFloat() / bitmap.height
        val scaleFactor = minOf(scaleX, scaleY)
        return bitmap.scale(
            (bitmap.width * scaleFactor).roundToInt(),
            (bitmap.height * scaleFactor).roundToInt()
        )
    }

    fun padBitmap(bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) return null
        // Adds a 1-pixel transparent border on every side, so 100x80 becomes 102x82 with the
        // source drawn at (1,1).
        val paddedWidth = bitmap.width + 2
        val paddedHeight = bitmap.height + 2
        val paddedBitmap = createBitmap(paddedWidth, paddedHeight)
        val canvas = Canvas(paddedBitmap)
        canvas.drawColor(Color.TRANSPARENT)
        canvas.drawBitmap(bitmap, 1f, 1f, null)
        return paddedBitmap
    }
}
