package com.sydetor.treeframecollage.view.custom

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import com.sydetor.treeframecollage.view.sticker.FlipBitmapSticker
import com.sydetor.treeframecollage.view.sticker.Sticker
import com.sydetor.treeframecollage.view.sticker.StickerView
import i3.FrameListener
import sticker.StickerItem

/**
 * The sticker layer of the older tree-frame editor (TreeFrameActivity), laid over the
 * template: the current sticker canvas (StickerView: move, scale, turn, flip and delete icons)
 * under the names that screen calls. Each StickerItem becomes a FlipBitmapSticker of its bitmap,
 * placed as the canvas places new stickers (centred, half the smaller side; the older placement
 * matrices are not used). The callback hears setStickerItem when a sticker is added,
 * onStickerSelected when one is touched and onRemove when its delete icon is tapped.
 */
class StickerCanvasView(context: Context, attrs: AttributeSet?) : StickerView(context, attrs) {

    private val items = HashMap<Sticker, StickerItem>()

    /** The canvas is ready once constructed. */
    fun init() {}

    /** Takes all stickers off the canvas. */
    fun reset() {
        removeAllStickers()
        items.clear()
    }

    fun setStickerCallBack(callback: FrameListener) {
        setOnStickerOperationListener(object : OnStickerOperationListener {
            override fun onStickerAdded(sticker: Sticker) = items[sticker]?.let(callback::setStickerItem) ?: Unit
            override fun onStickerTouchedDown(sticker: Sticker) = items[sticker]?.let(callback::onStickerSelected) ?: Unit
            override fun onStickerRemoved(sticker: Sticker) {
                callback.onRemove()
                items.remove(sticker)
            }
            override fun onStickerClicked(sticker: Sticker) {}
            override fun onStickerDoubleTapped(sticker: Sticker) {}
            override fun onStickerDragFinished(sticker: Sticker) {}
            override fun onStickerZoomFinished(sticker: Sticker) {}
            override fun onStickerFlipped(sticker: Sticker) {}
            override fun onStickerFocusChanged(sticker: Sticker) {}
        })
    }

    fun addSticker(item: StickerItem, rotate: Matrix, translate: Matrix, scale: Matrix) {
        val sticker = FlipBitmapSticker(item.bitmap)
        items[sticker] = item
        addSticker(sticker)
    }

    fun deselectAll() = clearSelection()

    /** Removes the selected sticker. */
    fun removeSticker() {
        handlingSticker?.let { items.remove(it) }
        removeCurrentSticker()
    }
}
