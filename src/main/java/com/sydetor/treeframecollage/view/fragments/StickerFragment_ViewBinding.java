/*
 * Points StickerFragment.rvSticker at the view with id rv_sticker inside the given root view, and
 * fails if that view is missing or is not a RecyclerView. unbind sets the field back to null.
 */
package com.sydetor.treeframecollage.view.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.sydetor.treeframecollage.R;

import butterknife.internal.Utils;

public class StickerFragment_ViewBinding implements Unbinder {
    private StickerFragment target;

    public StickerFragment_ViewBinding(StickerFragment target, View source) {
        this.target = target;

        target.rvSticker = Utils.findRequiredViewAsType(source, R.id.rv_sticker, "field 'rvSticker'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        StickerFragment target = this.target;
        // Once target has been nulled, a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rvSticker = null;
    }
}
