/*
 * Binds a SubHolder's ivFrame field to the iv_frame ImageView inside the given item view, and
 * clears that field again on unbind.
 */
package com.sydetor.treeframecollage.view.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.sydetor.treeframecollage.R;

import butterknife.internal.Utils;

public class SubFrameAdapter$SubHolder_ViewBinding implements Unbinder {
  private SubFrameAdapter.SubHolder target;

  public SubFrameAdapter$SubHolder_ViewBinding(SubFrameAdapter.SubHolder target, View source) {
    this.target = target;

    target.ivFrame = Utils.findRequiredViewAsType(source, R.id.iv_frame, "field 'ivFrame'", ImageView.class);
  }

  @Override
  public void unbind() {
    SubFrameAdapter.SubHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.ivFrame = null;
  }
}
