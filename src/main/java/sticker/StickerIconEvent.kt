package sticker

import android.view.MotionEvent
import com.sydetor.treeframecollage.view.sticker.StickerView

/**
 * What a sticker control icon does while it is touched.
 */
interface StickerIconEvent {
    fun onActionDown(stickerView: StickerView, event: MotionEvent)
    fun onActionMove(stickerView: StickerView, event: MotionEvent)
    fun onActionUp(stickerView: StickerView, event: MotionEvent)
}
