package i3;

import sticker.StickerItem;

/**
 * Callbacks of the older tree-frame editor's sticker canvas (view.custom.StickerCanvasView, set with
 * setStickerCallBack; TreeFrameActivity).
 */
public interface FrameListener {
    /** A sticker was put on the canvas. */
    void setStickerItem(StickerItem sticker);

    /** A sticker was touched and is now the selected one. */
    void onStickerSelected(StickerItem sticker);

    void onClear();

    void onReset();

    /** The selected sticker is to be removed (the canvas's delete control). */
    void onRemove();
}
