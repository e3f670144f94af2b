package com.sydetor.treeframecollage.view.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.sydetor.treeframecollage.R;

import s1.c_2;

public class StickerAdapter$StickerHolder_ViewBinding implements Unbinder {
    private StickerAdapter.StickerHolder target;

    public StickerAdapter$StickerHolder_ViewBinding(StickerAdapter.StickerHolder target, View source) {
        this.target = target;

        // Fills ivSticker from item_sticker. The id must match its @BindView.
        target.ivSticker = c_2.c(source, R.id.ivSticker, "field 'ivSticker'", ImageView.class);
    }
}
