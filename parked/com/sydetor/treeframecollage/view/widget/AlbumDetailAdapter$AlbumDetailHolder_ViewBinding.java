package com.sydetor.treeframecollage.view.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.sydetor.treeframecollage.R;

import s1.c_2;

public class AlbumDetailAdapter$AlbumDetailHolder_ViewBinding implements Unbinder {
    private AlbumDetailAdapter.AlbumDetailHolder target;

    public AlbumDetailAdapter$AlbumDetailHolder_ViewBinding(
            AlbumDetailAdapter.AlbumDetailHolder target, View source) {
        this.target = target;

        // Fills ivDetail from the row layout. The id image_view must match its @BindView.
        target.ivDetail = c_2.c(source, R.id.image_view, "field 'ivDetail'", ImageView.class);
    }
}
