/*
 * Links a frame holder's ImageView to the matching view in its item layout, and later clears that
 * link; unbind can succeed only once per binding.
 */
package com.sydetor.treeframecollage.view.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.sydetor.treeframecollage.R;

import butterknife.internal.Utils;

public class MoreFrameAdapter$MoreFrameHolder_ViewBinding implements Unbinder {
    private MoreFrameAdapter.MoreFrameHolder target;

    public MoreFrameAdapter$MoreFrameHolder_ViewBinding(MoreFrameAdapter.MoreFrameHolder target, View view) {
        this.target = target;
        // Fails at construction if the layout has no ImageView with this id.
        target.ivFrame = Utils.findRequiredViewAsType(view, R.id.iv_frame, "field 'ivFrame'", ImageView.class);
    }

    /**
     * Nulling the target makes a second call reach the exception.
     */
    public void unbind() {
        MoreFrameAdapter.MoreFrameHolder moreFrameHolder = this.target;
        if (moreFrameHolder != null) {
            this.target = null;
            moreFrameHolder.ivFrame = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
