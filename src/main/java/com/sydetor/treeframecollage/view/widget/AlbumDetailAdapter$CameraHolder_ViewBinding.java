/*
 * Fills CameraHolder.flCamera from the fl_camera view of the inflated camera tile, and fails if
 * that view is missing or not a FrameLayout. unbind sets the field back to null.
 */
package com.sydetor.treeframecollage.view.widget;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.sydetor.treeframecollage.R;

import butterknife.internal.Utils;

public class AlbumDetailAdapter$CameraHolder_ViewBinding implements Unbinder {
    private AlbumDetailAdapter.CameraHolder target;

    public AlbumDetailAdapter$CameraHolder_ViewBinding(AlbumDetailAdapter.CameraHolder target, View source) {
        this.target = target;

        target.flCamera = Utils.findRequiredViewAsType(source, R.id.fl_camera, "field 'flCamera'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        AlbumDetailAdapter.CameraHolder target = this.target;
        // A repeated unbind throws, because target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.flCamera = null;
    }
}
