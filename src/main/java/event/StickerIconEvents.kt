package event

import android.view.MotionEvent
import com.sydetor.treeframecollage.view.sticker.StickerView
import sticker.StickerIconEvent

/** Removes the handling sticker when the icon is released. */
class DeleteIconEvent : StickerIconEvent {
    override fun onActionDown(stickerView: StickerView, event: MotionEvent) {}
    override fun onActionMove(stickerView: StickerView, event: MotionEvent) {}
    override fun onActionUp(stickerView: StickerView, event: MotionEvent) {
        stickerView.removeCurrentSticker()
    }
}

/** Scales and rotates the handling sticker about its centre while the icon is dragged. */
class RotateZoomEvent : StickerIconEvent {
    override fun onActionDown(stickerView: StickerView, event: MotionEvent) {}
    override fun onActionMove(stickerView: StickerView, event: MotionEvent) {
        stickerView.zoomAndRotateCurrentSticker(event)
    }
    override fun onActionUp(stickerView: StickerView, event: MotionEvent) {
        stickerView.onZoomFinished()
    }
}

/** Mirrors the handling sticker when the icon is released. */
class FlipHorizontallyEvent : StickerIconEvent {
    override fun onActionDown(stickerView: StickerView, event: MotionEvent) {}
    override fun onActionMove(stickerView: StickerView, event: MotionEvent) {}
    override fun onActionUp(stickerView: StickerView, event: MotionEvent) {
        stickerView.flipCurrentSticker()
    }
}

/** Asks for editing of the handling sticker (the text keyboard) when the icon is released. */
class EditIconEvent : StickerIconEvent {
    override fun onActionDown(stickerView: StickerView, event: MotionEvent) {}
    override fun onActionMove(stickerView: StickerView, event: MotionEvent) {}
    override fun onActionUp(stickerView: StickerView, event: MotionEvent) {
        stickerView.editCurrentSticker()
    }
}
