/*
 * Fills GradientHolder.iv_gradient from the image_view view of an inflated cell, and fails if that
 * view is missing or not a Button. unbind sets the field back to null.
 */
package com.sydetor.treeframecollage.view.widget;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.sydetor.treeframecollage.R;

import butterknife.internal.Utils;

public class GradientAdapter$GradientHolder_ViewBinding implements Unbinder {
    private GradientAdapter.GradientHolder target;

    public GradientAdapter$GradientHolder_ViewBinding(GradientAdapter.GradientHolder target, View source) {
        this.target = target;

        target.iv_gradient = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'iv_gradient'", Button.class);
    }

    @Override
    public void unbind() {
        GradientAdapter.GradientHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // A repeated unbind throws, because target was cleared the first time.
        this.target = null;
        target.iv_gradient = null;
    }
}
