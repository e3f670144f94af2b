/*
 * Draws a bitmap sticker through its transform matrix at its current alpha and adds a
 * flip-horizontally handle at bottom left to the inherited icons. The init block calls
 * resetAlpha() when the sticker is built, before any draw. Width and height come from the bitmap,
 * and both fall back to 0 when the bitmap is missing or recycled.
 */
package com.sydetor.treeframecollage.view.sticker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import event.FlipHorizontallyEvent
import androidx.core.content.ContextCompat
import app.sticker.EraserSticker
import sticker.StickerIcon
import com.sydetor.treeframecollage.R

class FlipBitmapSticker(drawable: Bitmap?) : EraserSticker(drawable) {
    private val paint = Paint()

    init {
        resetAlpha()
    }

    override fun addIconControls(context: Context) {
        // Calling super first keeps the inherited handles, and the flip handle is added after
        // them.
        super.addIconControls(context)
        val flipIcon =
            StickerIcon(
                ContextCompat.getDrawable(context, R.drawable.ic_icon_flip),
                StickerIcon.LEFT_BOTTOM
            )
        flipIcon.setIconEvent(FlipHorizontallyEvent())
        getIcons().add(flipIcon)
    }

    override fun draw(canvas: Canvas) {
        // One Paint is reused, so the current alpha is copied in on every draw and a change shows
        // on the next frame. Filtering smooths the bitmap when the matrix scales or rotates it.
        paint.alpha = alpha
        paint.isAntiAlias = true
        paint.isFilterBitmap = true
        canvas.drawBitmap(bitmap!!, matrix, paint)
    }

    override fun getWidth(): Int {
        val bitmap = bitmap
        // Same guard as the height: a null or recycled bitmap gives 0.
        return if(bitmap != null && !bitmap.isRecycled) {
            bitmap!!.width
        } else 0
    }

    override fun getHeight(): Int {
        val bitmap = bitmap
        return if(bitmap != null && !bitmap.isRecycled) {
            bitmap.height
        } else 0
    }
}
