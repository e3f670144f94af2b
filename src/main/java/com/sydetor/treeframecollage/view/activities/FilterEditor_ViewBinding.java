/*
 * Connects FilterEditor's three view fields to views found by id under the given root, and
 * releases them again in unbind.
 */
package com.sydetor.treeframecollage.view.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydetor.treeframecollage.R;

public class FilterEditor_ViewBinding implements Unbinder {
    private FilterEditor target;

    public FilterEditor_ViewBinding(FilterEditor target, View view) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, and the quoted
        // field name appears in that error.
        target.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.ivFilter = Utils.findRequiredViewAsType(view, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
        target.rvFilter = Utils.findRequiredViewAsType(view, R.id.rv_filter, "field 'rvFilter'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FilterEditor target = this.target;
        // A second unbind throws rather than passing silently. The target reference is dropped
        // before the fields are nulled, so the binding no longer holds the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mToolbar = null;
        target.ivFilter = null;
        target.rvFilter = null;
    }

}
