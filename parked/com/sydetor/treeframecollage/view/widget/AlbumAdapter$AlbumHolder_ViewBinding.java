package com.sydetor.treeframecollage.view.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.sydetor.treeframecollage.R;

import s1.c_2;

public class AlbumAdapter$AlbumHolder_ViewBinding implements Unbinder {
    private AlbumAdapter.AlbumHolder target;

    public AlbumAdapter$AlbumHolder_ViewBinding(AlbumAdapter.AlbumHolder target, View source) {
        this.target = target;

        // Looks up both views in the row layout. The ids must match the @BindView annotations in
        // AlbumHolder.
        target.iv_album = c_2.c(source, R.id.iv_album, "field 'iv_album'", ImageView.class);
        target.tv_album_name = c_2.c(source, R.id.tv_album_name, "field 'tv_album_name'", TextView.class);
    }
}
