package com.sydetor.treeframecollage.view.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.sydetor.treeframecollage.R;

import s1.c_2;

public class OverlayAdapter$OverlayoutHolder_ViewBinding implements Unbinder {
    private OverlayAdapter.OverlayoutHolder target;

    public OverlayAdapter$OverlayoutHolder_ViewBinding(
            OverlayAdapter.OverlayoutHolder target, View source) {
        this.target = target;

        // Fills iv_overlay from item_overlay. The id must match its @BindView.
        target.iv_overlay = c_2.c(source, R.id.iv_overlay, "field 'iv_overlay'", ImageView.class);
    }
}
