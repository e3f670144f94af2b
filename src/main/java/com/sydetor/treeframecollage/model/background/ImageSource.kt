package com.sydetor.treeframecollage.model.background

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import collage2.BitmapUtil
import kotlin.math.max

/**
 * Where a background comes from; renders it at a given size. `createBitmap` (editor save) and
 * `render` (collage save) are the names callers use for [toBitmap].
 */
abstract class ImageSource {
    abstract fun toBitmap(width: Int, height: Int): Bitmap?

    fun createBitmap(width: Int, height: Int): Bitmap? = toBitmap(width, height)

    fun render(width: Int, height: Int): Bitmap? = toBitmap(width, height)

    /** Draws [src] scaled to cover a [width] x [height] bitmap, centred. */
    protected fun cover(src: Bitmap, width: Int, height: Int): Bitmap {
        val out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val scale = max(width.toFloat() / src.width, height.toFloat() / src.height)
        val m = Matrix().apply {
            setScale(scale, scale)
            postTranslate((width - src.width * scale) / 2f, (height - src.height * scale) / 2f)
        }
        Canvas(out).drawBitmap(src, m, Paint(Paint.FILTER_BITMAP_FLAG))
        return out
    }
}

/** A plain colour, given as a hex string such as "#FFFFFF". */
class ColorSource(val hex: String) : ImageSource() {
    override fun toBitmap(width: Int, height: Int): Bitmap? =
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.parseColor(hex)) }
}

/** A photo file, blurred (shrunk, then scaled back up with filtering). */
class BlurSource(val path: String) : ImageSource() {
    override fun toBitmap(width: Int, height: Int): Bitmap? {
        val src = BitmapUtil.loadBitmap(max(width, height), path) ?: return null
        val covered = cover(src, width, height)
        val small = Bitmap.createScaledBitmap(covered, max(1, width / BLUR_FACTOR), max(1, height / BLUR_FACTOR), true)
        val smaller = Bitmap.createScaledBitmap(small, max(1, small.width / 2), max(1, small.height / 2), true)
        return Bitmap.createScaledBitmap(smaller, width, height, true)
    }

    companion object {
        private const val BLUR_FACTOR = 16
    }
}

/** An image of the app's assets (gradient), scaled to cover; or repeated as a tile (pattern). */
class AssetSource(val path: String, val tiled: Boolean) : ImageSource() {
    override fun toBitmap(width: Int, height: Int): Bitmap? {
        val src = BitmapUtil.loadBitmap(max(width, height), "file:///android_asset/$path") ?: return null
        if (!tiled) return cover(src, width, height)
        val out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val paint = Paint().apply { shader = BitmapShader(src, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT) }
        Canvas(out).drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        return out
    }
}
