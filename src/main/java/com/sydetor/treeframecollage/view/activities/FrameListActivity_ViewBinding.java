/*
 * Looks up FrameListActivity's toolbar, grid and no-data text by id and assigns them to its
 * fields; unbind clears those fields once and throws if it is called again.
 */
package com.sydetor.treeframecollage.view.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydetor.treeframecollage.R;

public class FrameListActivity_ViewBinding implements Unbinder {
  private FrameListActivity target;

  public FrameListActivity_ViewBinding(FrameListActivity target, View source) {
    this.target = target;

    // Each lookup throws when the layout lacks the id or the view has another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.rvFrame = Utils.findRequiredViewAsType(source, R.id.rv_more, "field 'rvFrame'", RecyclerView.class);
    target.txtNoData = Utils.findRequiredViewAsType(source, R.id.txt_nodata, "field 'txtNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FrameListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a repeated unbind throw.
    this.target = null;

    target.mToolbar = null;
    target.rvFrame = null;
    target.txtNoData = null;
  }
}
