/*
 * Binds a TemplateHolder's ivTemplate field to the iv_template_3d ImageView inside the given item
 * view, and sets that field back to null on unbind.
 */
package com.sydetor.treeframecollage.view.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.sydetor.treeframecollage.R;

import butterknife.internal.Utils;

public class TemplateAdapter3D$TemplateHolder_ViewBinding implements Unbinder {
  private TemplateAdapter3D.TemplateHolder target;

  public TemplateAdapter3D$TemplateHolder_ViewBinding(TemplateAdapter3D.TemplateHolder target,
      View source) {
    this.target = target;

    target.ivTemplate = Utils.findRequiredViewAsType(source, R.id.iv_template_3d, "field 'ivTemplate'", ImageView.class);
  }

  @Override
  public void unbind() {
    TemplateAdapter3D.TemplateHolder target = this.target;
    // Unbinding twice throws here, because target was already cleared to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.ivTemplate = null;
  }
}
