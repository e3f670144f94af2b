/*
 * Fills AlbumDetailHolder.ivDetail from the image_view view of an inflated cell, and fails if that
 * view is missing or not an ImageView. unbind sets the field back to null.
 */
package com.sydetor.treeframecollage.view.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.sydetor.treeframecollage.R;

import butterknife.internal.Utils;

public class AlbumDetailAdapter$AlbumDetailHolder_ViewBinding implements Unbinder {
    private AlbumDetailAdapter.AlbumDetailHolder target;

    public AlbumDetailAdapter$AlbumDetailHolder_ViewBinding(
            AlbumDetailAdapter.AlbumDetailHolder target, View source) {
        this.target = target;

        target.ivDetail = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'ivDetail'", ImageView.class);
    }

    @Override
    public void unbind() {
        AlbumDetailAdapter.AlbumDetailHolder target = this.target;
        // A repeated unbind throws, because target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.ivDetail = null;
    }
}
