package com.sydetor.treeframecollage.view.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.sydetor.treeframecollage.R;

import s1.c_2;

public class FilterAdapter$FilterHolder_ViewBinding implements Unbinder {
    private FilterAdapter.FilterHolder target;

    public FilterAdapter$FilterHolder_ViewBinding(FilterAdapter.FilterHolder target, View source) {
        this.target = target;

        // Fills ivFilter and tvEffectName from filter_item. The ids must match the @BindView
        // annotations in FilterHolder.
        target.ivFilter = c_2.c(source, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
        target.tvEffectName = c_2.c(source, R.id.tv_effect_name, "field 'tvEffectName'", TextView.class);
    }
}
