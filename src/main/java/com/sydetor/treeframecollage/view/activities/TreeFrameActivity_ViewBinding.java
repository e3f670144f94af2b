/*
 * Looks up the tree-frame editor's ten views in a source view by resource id and assigns them to
 * the activity's fields as soon as it is constructed, so the layout must already be in place.
 * unbind later clears the same fields.
 */
package com.sydetor.treeframecollage.view.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydetor.treeframecollage.R;
import com.sydetor.treeframecollage.view.custom.StickerCanvasView;

/**
 * Butter Knife binding for the tree-frame editor's fields, with the ids of their
 * @BindView annotations. Each lookup throws if the id is missing or the type differs. unbind may
 * run only once and nulls the fields again.
 */
public class TreeFrameActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; null after unbind, which marks the bindings as cleared.
   */
  private TreeFrameActivity target;

  public TreeFrameActivity_ViewBinding(TreeFrameActivity target, View source) {
    this.target = target;

    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", FrameLayout.class);
    target.mStickerView = Utils.findRequiredViewAsType(source, R.id.sticker_view, "field 'mStickerView'", StickerCanvasView.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.fl_frame, "field 'mFrameLayout'", FrameLayout.class);
    target.mMainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mMainContainer'", FrameLayout.class);
    target.mTvTopBar = Utils.findRequiredViewAsType(source, R.id.tv_top_bar, "field 'mTvTopBar'", AppCompatTextView.class);
    // The three LinearLayout fields are bound to ids ending in _3d, pairing each field with the id
    // shown beside it.
    target.mLLStickerUnique = Utils.findRequiredViewAsType(source, R.id.ll_sticker_3d, "field 'mLLStickerUnique'", LinearLayout.class);
    target.mLLTemplateUnique = Utils.findRequiredViewAsType(source, R.id.ll_template_3d, "field 'mLLTemplateUnique'", LinearLayout.class);
    target.mLLTextUnique = Utils.findRequiredViewAsType(source, R.id.ll_text_3d, "field 'mLLTextUnique'", LinearLayout.class);
    target.mRvSticker = Utils.findRequiredViewAsType(source, R.id.rv_sticker, "field 'mRvSticker'", RecyclerView.class);
    target.mRvTemplate = Utils.findRequiredViewAsType(source, R.id.rv_template, "field 'mRvTemplate'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is nulled, so a second call
    // fails the null check.
    TreeFrameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity holds no references to the bound views.
    target.adContainerView = null;
    target.mStickerView = null;
    target.mFrameLayout = null;
    target.mMainContainer = null;
    target.mTvTopBar = null;
    target.mLLStickerUnique = null;
    target.mLLTemplateUnique = null;
    target.mLLTextUnique = null;
    target.mRvSticker = null;
    target.mRvTemplate = null;
  }
}
