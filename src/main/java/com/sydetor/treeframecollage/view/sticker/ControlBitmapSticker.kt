/*
 * Gives an eraser sticker exactly two corner handles, rotate and zoom at bottom right and delete
 * at top left, in place of any icons it already had. It reports its size from its bitmap. The
 * constructor is protected and passes a null bitmap to the base class.
 */
package com.sydetor.treeframecollage.view.sticker

import android.content.Context
import event.RotateZoomEvent
import androidx.core.content.ContextCompat
import app.sticker.EraserSticker
import sticker.StickerIcon
import com.sydetor.treeframecollage.R
import event.DeleteIconEvent

class ControlBitmapSticker protected constructor() : EraserSticker(null) {

    override fun addIconControls(context: Context) {
        val rotateIcon = StickerIcon(
            ContextCompat.getDrawable(context, R.drawable.ic_icon_rotate_zoom), StickerIcon.RIGHT_BOTTOM
        )
        rotateIcon.setIconEvent(RotateZoomEvent())

        val deleteIcon = StickerIcon(
            ContextCompat.getDrawable(context, R.drawable.ic_icon_delete), StickerIcon.LEFT_TOP
        )
        deleteIcon.setIconEvent(DeleteIconEvent())

        // Clearing first drops any icons already in the list, so the sticker ends up with just
        // these two handles, and calling this again does not stack duplicates.
        getIcons().clear()
        getIcons().add(rotateIcon)
        getIcons().add(deleteIcon)
    }

    override fun getWidth(): Int {
        val bitmap = bitmap
        // A missing or recycled bitmap reports 0 instead of reading from a freed bitmap. For
        // example, after recycle() the width is 0.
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
