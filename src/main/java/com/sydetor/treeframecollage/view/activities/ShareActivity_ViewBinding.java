/*
 * Binds ShareActivity's toolbar, preview image and ad container by id. It routes the album, share
 * and rate buttons through debounced listeners to the single viewClick method, which branches on
 * the clicked view's id. The three button views are kept so unbind can detach their listeners, and
 * unbind throws if it is called again.
 */
package com.sydetor.treeframecollage.view.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydetor.treeframecollage.R;

public class ShareActivity_ViewBinding implements Unbinder {
    private ShareActivity target;

    private View albumView;
    private View shareView;
    private View rateView;

    public ShareActivity_ViewBinding(ShareActivity shareActivity, View view) {
        this.target = shareActivity;
        shareActivity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        shareActivity.ivShare = Utils.findRequiredViewAsType(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
        shareActivity.flAds = Utils.findRequiredViewAsType(view, R.id.flAds, "field 'flAds'", FrameLayout.class);

        // Each listener forwards the clicked view rather than calling a specific action, which
        // lets viewClick's switch tell the three buttons apart.
        View album = Utils.findRequiredView(view, R.id.txtAlbum, "method 'viewClick'");
        this.albumView = album;
        album.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                shareActivity.viewClick(v);
            }
        });

        View share = Utils.findRequiredView(view, R.id.txtShare, "method 'viewClick'");
        this.shareView = share;
        share.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                shareActivity.viewClick(v);
            }
        });

        View rate = Utils.findRequiredView(view, R.id.txtRate, "method 'viewClick'");
        this.rateView = rate;
        rate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                shareActivity.viewClick(v);
            }
        });
    }

    /**
     * Clears target first, then removes the three listeners and drops the view references. A
     * second call throws because target is already null.
     */
    public void unbind() {
        ShareActivity shareActivity = this.target;
        if (shareActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            this.albumView.setOnClickListener((View.OnClickListener)null);
            this.albumView = null;
            this.shareView.setOnClickListener((View.OnClickListener)null);
            this.shareView = null;
            this.rateView.setOnClickListener((View.OnClickListener)null);
            this.rateView = null;
        }
    }
}
