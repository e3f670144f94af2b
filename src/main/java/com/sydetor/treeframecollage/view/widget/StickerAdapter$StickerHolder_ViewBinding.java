/*
 * Fills StickerAdapter.StickerHolder.ivSticker from the ivSticker view of an inflated item_sticker
 * tile, and fails if that view is missing or not an ImageView. unbind sets the field back to null.
 */
package com.sydetor.treeframecollage.view.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.sydetor.treeframecollage.R;

import butterknife.internal.Utils;

public class StickerAdapter$StickerHolder_ViewBinding implements Unbinder {
    private StickerAdapter.StickerHolder target;

    public StickerAdapter$StickerHolder_ViewBinding(StickerAdapter.StickerHolder target, View source) {
        this.target = target;

        target.ivSticker = Utils.findRequiredViewAsType(source, R.id.ivSticker, "field 'ivSticker'", ImageView.class);
    }

    @Override
    public void unbind() {
        StickerAdapter.StickerHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // A repeated unbind throws, because target was cleared the first time.
        this.target = null;
        target.ivSticker = null;
    }
}
