/*
 * Fills FilterHolder's ivFilter and tvEffectName from the iv_thumb and tv_name views of an
 * inflated tile. findRequiredViewAsType fails if either view is missing or has the wrong type.
 * unbind sets both fields back to null.
 */
package com.sydetor.treeframecollage.view.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.sydetor.treeframecollage.R;

import butterknife.internal.Utils;

public class FilterAdapter$FilterHolder_ViewBinding implements Unbinder {
    private FilterAdapter.FilterHolder target;

    public FilterAdapter$FilterHolder_ViewBinding(FilterAdapter.FilterHolder target, View source) {
        this.target = target;

        target.ivFilter = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'ivFilter'", ImageView.class);
        target.tvEffectName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvEffectName'", TextView.class);
    }

    @Override
    public void unbind() {
        FilterAdapter.FilterHolder target = this.target;
        // A repeated unbind throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.ivFilter = null;
        target.tvEffectName = null;
    }
}
