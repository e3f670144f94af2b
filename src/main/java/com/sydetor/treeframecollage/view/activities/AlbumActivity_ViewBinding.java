/*
 * Binds AlbumActivity's views by id and wires its info and back buttons to showPath and
 * onBackPressed. The constructor fills the activity's fields and keeps both clicked views so that
 * unbind can detach their listeners and clear each field it set; calling unbind a second time
 * throws.
 */
package com.sydetor.treeframecollage.view.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydetor.treeframecollage.R;
import com.sydetor.treeframecollage.ads.NativeAdMedium;

public class AlbumActivity_ViewBinding implements Unbinder {
  private AlbumActivity target;

  private View viewShowPath;

  private View viewBack;

  public AlbumActivity_ViewBinding(final AlbumActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is absent or of another type, so the layout must
    // contain all of these ids.
    target.mRvLibrary = Utils.findRequiredViewAsType(source, R.id.rv_library, "field 'mRvLibrary'", RecyclerView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.mediumView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'mediumView'", NativeAdMedium.class);
    view = Utils.findRequiredView(source, R.id.fl_info, "method 'showPath'");
    viewShowPath = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPath();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_back_album, "method 'onBackPressed'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at the check above.
    this.target = null;

    target.mRvLibrary = null;
    target.tv_empty = null;
    target.mediumView = null;

    viewShowPath.setOnClickListener(null);
    viewShowPath = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
