package com.sydetor.treeframecollage.view.custom

import android.content.Context
import android.graphics.Bitmap
import com.sydetor.treeframecollage.view.sticker.FlipBitmapSticker
import com.sydetor.treeframecollage.view.sticker.Sticker
import com.sydetor.treeframecollage.view.sticker.StickerView

/**
 * One sticker of the older frame editor (FrameCollageActivity), laid over the photo as
 * its own full-size view: the current sticker canvas (StickerView: move, scale, turn, flip and
 * delete icons) holding that one bitmap. In edit mode its border and icons show. A touch on the
 * sticker reports onStickerSelected, the delete icon onDeleted; the canvas has no bring-to-front
 * control, so onReplaced is not reported.
 */
class StickerViewEdit(context: Context) : StickerView(context) {

    interface OperationListener {
        fun onStickerSelected(stickerView: StickerViewEdit)
        fun onDeleted()
        fun onReplaced(stickerView: StickerViewEdit)
    }

    fun setBitmap(bitmap: Bitmap?) = addSticker(FlipBitmapSticker(bitmap))

    fun setInEdit(inEdit: Boolean) {
        isShowingControls = inEdit
        invalidate()
    }

    fun setOperationListener(listener: OperationListener) {
        setOnStickerOperationListener(object : OnStickerOperationListener {
            override fun onStickerTouchedDown(sticker: Sticker) = listener.onStickerSelected(this@StickerViewEdit)
            override fun onStickerRemoved(sticker: Sticker) = listener.onDeleted()
            override fun onStickerAdded(sticker: Sticker) {}
            override fun onStickerClicked(sticker: Sticker) {}
            override fun onStickerDoubleTapped(sticker: Sticker) {}
            override fun onStickerDragFinished(sticker: Sticker) {}
            override fun onStickerZoomFinished(sticker: Sticker) {}
            override fun onStickerFlipped(sticker: Sticker) {}
            override fun onStickerFocusChanged(sticker: Sticker) {}
        })
    }
}
