/*
 * Wires HomeActivity to its layout: it looks up the ad card and the language container by id and
 * assigns them to the activity's fields. It then attaches to each of the seven menu icons a
 * debouncing click listener that forwards to onClickView, which tells them apart by view id.
 * unbind undoes all of this and may be called only once.
 */
package com.sydetor.treeframecollage.view.activities;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.sydetor.treeframecollage.R;
import com.sydetor.treeframecollage.utils.new_ads.NativeAdsMedium;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HomeActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind clears it, so a second unbind finds null and throws.
     */
    private HomeActivity target;
    /**
     * Each icon view is kept so unbind can detach its listener.
     */
    private View viewLanguage;
    private View viewAlbum;
    private View viewCollage;
    private View viewFrame;
    private View viewEditor;
    private View viewTree;
    private View viewRate;

    public HomeActivity_ViewBinding(final HomeActivity homeActivity, View view) {
        this.target = homeActivity;
        // findRequiredViewAsType fails when the id is missing or has another type; the description
        // string names the field in that error.
        homeActivity.mediumView = Utils.findRequiredViewAsType(view, R.id.native_ads, "field 'mediumView'", NativeAdsMedium.class);
        homeActivity.viewLanguageRoot = Utils.findRequiredViewAsType(view, R.id.view_language, "field 'viewLanguageRoot'", FrameLayout.class);
        View b = Utils.findRequiredView(view, R.id.iv_collage, "method 'onClickView'");
        this.viewCollage = b;
        // DebouncingOnClickListener ignores further clicks until the current one is processed, so
        // a double tap does not open a screen twice.
        b.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                homeActivity.onClickView(view2);
            }
        });
        View b2 = Utils.findRequiredView(view, R.id.iv_tree, "method 'onClickView'");
        this.viewTree = b2;
        b2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                homeActivity.onClickView(view2);
            }
        });
        View b3 = Utils.findRequiredView(view, R.id.iv_frame, "method 'onClickView'");
        this.viewFrame = b3;
        b3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                homeActivity.onClickView(view2);
            }
        });
        View b4 = Utils.findRequiredView(view, R.id.iv_album, "method 'onClickView'");
        this.viewAlbum = b4;
        b4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                homeActivity.onClickView(view2);
            }
        });
        View b5 = Utils.findRequiredView(view, R.id.iv_editor, "method 'onClickView'");
        this.viewEditor = b5;
        b5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                homeActivity.onClickView(view2);
            }
        });
        View b6 = Utils.findRequiredView(view, R.id.iv_rate, "method 'onClickView'");
        this.viewRate = b6;
        b6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                homeActivity.onClickView(view2);
            }
        });
        View b7 = Utils.findRequiredView(view, R.id.ivLanguage, "method 'onClickView'");
        this.viewLanguage = b7;
        b7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                homeActivity.onClickView(view2);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets target be cleared first, which is how a repeated call is detected.
        HomeActivity homeActivity = this.target;
        if (homeActivity != null) {
            this.target = null;
            // Clearing fields and listeners drops every reference between the views and the
            // activity once unbound.
            homeActivity.mediumView = null;
            homeActivity.viewLanguageRoot = null;
            this.viewCollage.setOnClickListener(null);
            this.viewCollage = null;
            this.viewTree.setOnClickListener(null);
            this.viewTree = null;
            this.viewFrame.setOnClickListener(null);
            this.viewFrame = null;
            this.viewAlbum.setOnClickListener(null);
            this.viewAlbum = null;
            this.viewEditor.setOnClickListener(null);
            this.viewEditor = null;
            this.viewRate.setOnClickListener(null);
            this.viewRate = null;
            this.viewLanguage.setOnClickListener(null);
            this.viewLanguage = null;
            return;
        }
        // Thrown on any unbind after the first.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
