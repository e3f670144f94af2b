package com.sydetor.treeframecollage.view.widget;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.sydetor.treeframecollage.R;

import s1.c_2;

public class AlbumDetailAdapter$CameraHolder_ViewBinding implements Unbinder {
    private AlbumDetailAdapter.CameraHolder target;

    public AlbumDetailAdapter$CameraHolder_ViewBinding(AlbumDetailAdapter.CameraHolder target, View source) {
        this.target = target;

        // Fills flCamera from the camera tile layout. The id fl_camera must match its @BindView.
        target.flCamera = c_2.c(source, R.id.fl_camera, "field 'flCamera'", FrameLayout.class);
    }
}
