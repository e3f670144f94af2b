/*
 * Connects SlideShowActivity's pager and ad container fields and routes its share, set-wallpaper
 * and delete buttons to shareImage, setWall and deleteCollage. The three clicked views are kept so
 * that unbind can remove their listeners after clearing the fields; a second unbind throws.
 */
package com.sydetor.treeframecollage.view.activities;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydetor.treeframecollage.R;

public class SlideShowActivity_ViewBinding implements Unbinder {
  private SlideShowActivity target;

  private View viewShare;

  private View viewSetWall;

  private View viewDelete;

  public SlideShowActivity_ViewBinding(final SlideShowActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type makes these lookups throw.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.flAds = Utils.findRequiredViewAsType(source, R.id.fl_ads, "field 'flAds'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.txtShare, "method 'shareImage'");
    viewShare = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtSetWallPaper, "method 'setWall'");
    viewSetWall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setWall();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtDelete, "method 'deleteCollage'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteCollage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SlideShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeat call fails before it touches any field.
    this.target = null;

    target.mViewPager = null;
    target.flAds = null;

    // Removing the listeners stops the buttons from holding a reference to the activity.
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewSetWall.setOnClickListener(null);
    viewSetWall = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
