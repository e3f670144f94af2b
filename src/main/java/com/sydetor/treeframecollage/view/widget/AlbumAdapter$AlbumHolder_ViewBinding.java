/*
 * Fills AlbumHolder's thumbnail and label fields from the iv_album and tv_album_name views of an
 * inflated row. findRequiredViewAsType fails if either view is missing or has the wrong type.
 * unbind nulls both fields again.
 */
package com.sydetor.treeframecollage.view.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.sydetor.treeframecollage.R;

import butterknife.internal.Utils;

public class AlbumAdapter$AlbumHolder_ViewBinding implements Unbinder {
    private AlbumAdapter.AlbumHolder target;

    public AlbumAdapter$AlbumHolder_ViewBinding(AlbumAdapter.AlbumHolder target, View source) {
        this.target = target;

        target.iv_album = Utils.findRequiredViewAsType(source, R.id.iv_album, "field 'iv_album'", ImageView.class);
        target.tv_album_name = Utils.findRequiredViewAsType(source, R.id.tv_album_name, "field 'tv_album_name'", TextView.class);
    }

    @Override
    public void unbind() {
        AlbumAdapter.AlbumHolder target = this.target;
        // A repeated unbind throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.iv_album = null;
        target.tv_album_name = null;
    }
}
