/*
 * Fills OverlayAdapter.OverlayoutHolder.iv_overlay from the iv_overlay view of an inflated tile,
 * and fails if that view is missing or not an ImageView. unbind sets the field back to null.
 */
package com.sydetor.treeframecollage.view.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.sydetor.treeframecollage.R;

import butterknife.internal.Utils;

public class OverlayAdapter$OverlayoutHolder_ViewBinding implements Unbinder {
    private OverlayAdapter.OverlayoutHolder target;

    public OverlayAdapter$OverlayoutHolder_ViewBinding(
            OverlayAdapter.OverlayoutHolder target, View source) {
        this.target = target;

        target.iv_overlay = Utils.findRequiredViewAsType(source, R.id.iv_overlay, "field 'iv_overlay'", ImageView.class);
    }

    @Override
    public void unbind() {
        OverlayAdapter.OverlayoutHolder target = this.target;
        // A repeated unbind throws, because target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.iv_overlay = null;
    }
}
