package com.sydetor.treeframecollage.view.widget;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.sydetor.treeframecollage.R;

import s1.c_2;

public class GradientAdapter$GradientHolder_ViewBinding implements Unbinder {
    private GradientAdapter.GradientHolder target;

    public GradientAdapter$GradientHolder_ViewBinding(GradientAdapter.GradientHolder target, View source) {
        this.target = target;

        // Fills iv_gradient, declared as a Button, from item_gradient. The id image_view must
        // match its @BindView.
        target.iv_gradient = c_2.c(source, R.id.image_view, "field 'iv_gradient'", Button.class);
    }
}
