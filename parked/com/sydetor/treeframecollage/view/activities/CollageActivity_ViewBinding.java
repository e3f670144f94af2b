/*
 * Wires CollageActivity to its inflated layout. The constructor looks up each view under source by
 * id and stores it in a matching field on the activity. It also attaches debounced click listeners
 * that call four activity methods. The binding object keeps the target and the four clickable
 * views, so that unbind can later null every activity field and detach every listener.
 * Construction must come first; unbind is then allowed once, and a second call throws.
 */
package com.sydetor.treeframecollage.view.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydetor.treeframecollage.R;
import com.sydetor.treeframecollage.base.collage.ui.TemplateView;

/**
 * ButterKnife binding for CollageActivity. It assigns fields from the inflated layout and wires
 * four click handlers. Every lookup is required, so a missing id or a wrong view type throws at
 * bind time with the description string naming the field or method.
 */
public class CollageActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs; unbind clears it first and uses null as its
   * already-cleared marker.
   */
  private CollageActivity target;

  /**
   * Kept only so unbind can remove the listener from the same view instance; the activity has no
   * field for this view or for the three below.
   */
  private View viewResetTwo;

  private View viewShadow;

  private View viewGradient;

  private View viewReturn;

  /**
   * Lookups run top to bottom against source. The first missing id or wrong view type throws
   * IllegalStateException and stops there, so earlier fields on target stay assigned and no
   * binding object is returned to clear them.
   */
  public CollageActivity_ViewBinding(final CollageActivity target, View source) {
    // Target fields must not be private; only then can this class, in the same package, assign
    // them.
    this.target = target;

    // The view must be a TemplateView in the layout, or the type check throws.
    target.mTemplateView = Utils.findRequiredViewAsType(source, R.id.template_view, "field 'mTemplateView'", TemplateView.class);
    target.mViewFunctionOne = Utils.findRequiredView(source, R.id.include_bottom_function_one, "field 'mViewFunctionOne'");
    target.mViewFunctionTwo = Utils.findRequiredView(source, R.id.include_bottom_function_two, "field 'mViewFunctionTwo'");
    // findRequiredViewAsType first finds the view, then casts it; a missing id and a wrong class
    // both throw, each with the description text in the message.
    target.llSwap = Utils.findRequiredViewAsType(source, R.id.ll_swap, "field 'llSwap'", LinearLayout.class);
    target.llChangePhoto = Utils.findRequiredViewAsType(source, R.id.ll_change_photo, "field 'llChangePhoto'", LinearLayout.class);
    target.llReset = Utils.findRequiredViewAsType(source, R.id.ll_reset, "field 'llReset'", LinearLayout.class);
    target.llEffect = Utils.findRequiredViewAsType(source, R.id.ll_effect, "field 'llEffect'", LinearLayout.class);
    target.llRotate = Utils.findRequiredViewAsType(source, R.id.ll_rotate, "field 'llRotate'", LinearLayout.class);
    target.llFlip = Utils.findRequiredViewAsType(source, R.id.ll_flip, "field 'llFlip'", LinearLayout.class);
    target.llContrast = Utils.findRequiredViewAsType(source, R.id.ll_contrast, "field 'llContrast'", LinearLayout.class);
    target.llOverlay = Utils.findRequiredViewAsType(source, R.id.ll_overlay, "field 'llOverlay'", LinearLayout.class);
    target.llBlur = Utils.findRequiredViewAsType(source, R.id.ll_blur, "field 'llBlur'", LinearLayout.class);
    target.llSharpen = Utils.findRequiredViewAsType(source, R.id.ll_sharpen, "field 'llSharpen'", LinearLayout.class);
    target.llSeekBarContrast = Utils.findRequiredViewAsType(source, R.id.ll_sb_contrast, "field 'llSeekBarContrast'", LinearLayout.class);
    // Only the view is bound here; this class sets no progress listener on any seek bar, so
    // reacting to seek bar changes is up to the activity.
    target.mSeekBarContrast = Utils.findRequiredViewAsType(source, R.id.sb_contrast, "field 'mSeekBarContrast'", SeekBar.class);
    target.llSeekBarBlur = Utils.findRequiredViewAsType(source, R.id.ll_sb_blur, "field 'llSeekBarBlur'", LinearLayout.class);
    target.mSeekBarBlur = Utils.findRequiredViewAsType(source, R.id.sb_blur, "field 'mSeekBarBlur'", SeekBar.class);
    target.llSeekBarSharpen = Utils.findRequiredViewAsType(source, R.id.ll_sb_sharpen, "field 'llSeekBarSharpen'", LinearLayout.class);
    target.mSeekBarSharpen = Utils.findRequiredViewAsType(source, R.id.sb_sharpen, "field 'mSeekBarSharpen'", SeekBar.class);
    // The layout must use the androidx RecyclerView; another RecyclerView class would fail the
    // type check.
    target.mRvOverlay = Utils.findRequiredViewAsType(source, R.id.rv_overlay, "field 'mRvOverlay'", RecyclerView.class);
    target.mRvFilter = Utils.findRequiredViewAsType(source, R.id.rv_filter, "field 'mRvFilter'", RecyclerView.class);
    // The field mTvNoti binds tv_message, so the two names differ; a rename on either side must be
    // matched on this line.
    target.mTvNoti = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvNoti'", TextView.class);
    // Plain findRequiredView does no type check, so the field gets a bare View.
    target.mViewAdjust = Utils.findRequiredView(source, R.id.include_view_adjust, "field 'mViewAdjust'");
    target.mSeekBarInner = Utils.findRequiredViewAsType(source, R.id.sb_inner, "field 'mSeekBarInner'", SeekBar.class);
    target.mSeekBarOuter = Utils.findRequiredViewAsType(source, R.id.sb_outer, "field 'mSeekBarOuter'", SeekBar.class);
    target.mSeekBarConner = Utils.findRequiredViewAsType(source, R.id.sb_conner, "field 'mSeekBarConner'", SeekBar.class);
    target.mSeekBarRotation = Utils.findRequiredViewAsType(source, R.id.sb_rotation, "field 'mSeekBarRotation'", SeekBar.class);
    target.llTemplate = Utils.findRequiredViewAsType(source, R.id.ll_template, "field 'llTemplate'", LinearLayout.class);
    target.llFashion = Utils.findRequiredViewAsType(source, R.id.ll_fashion, "field 'llFashion'", LinearLayout.class);
    target.llSpace = Utils.findRequiredViewAsType(source, R.id.ll_space, "field 'llSpace'", LinearLayout.class);
    target.llPattern = Utils.findRequiredViewAsType(source, R.id.ll_pattern, "field 'llPattern'", LinearLayout.class);
    target.llSticker = Utils.findRequiredViewAsType(source, R.id.ll_sticker, "field 'llSticker'", LinearLayout.class);
    target.llFrame = Utils.findRequiredViewAsType(source, R.id.ll_frame, "field 'llFrame'", LinearLayout.class);
    target.mViewFashion = Utils.findRequiredView(source, R.id.include_view_fashion, "field 'mViewFashion'");
    // Despite the field name, this binds a FrameLayout, and the layout must declare sb_layout as
    // one.
    target.mSeekBarLayout = Utils.findRequiredViewAsType(source, R.id.sb_layout, "field 'mSeekBarLayout'", FrameLayout.class);
    target.mRvGradient = Utils.findRequiredViewAsType(source, R.id.rv_gradient, "field 'mRvGradient'", RecyclerView.class);
    target.llMainFashion = Utils.findRequiredViewAsType(source, R.id.ll_main_fashion, "field 'llMainFashion'", LinearLayout.class);
    target.rlGradient = Utils.findRequiredViewAsType(source, R.id.rl_gradient, "field 'rlGradient'", RelativeLayout.class);
    target.mRlSubFunction = Utils.findRequiredViewAsType(source, R.id.rl_sub_function, "field 'mRlSubFunction'", RelativeLayout.class);
    target.mRvSticker = Utils.findRequiredViewAsType(source, R.id.rv_sticker, "field 'mRvSticker'", RecyclerView.class);
    // The layout must declare this id as a FrameLayout.
    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", FrameLayout.class);
    // This view is bound only to a method, not a field, so only the method name appears in the
    // error text.
    viewResetTwo = Utils.findRequiredView(source, R.id.ll_reset_two, "method 'resetPick'");
    // DebouncingOnClickListener ignores further clicks, across all such listeners, until the main
    // thread re-enables them. A fast double tap therefore calls the method once.
    viewResetTwo.setOnClickListener(new DebouncingOnClickListener() {
      // Called by the base listener only while the shared debounce flag is open; otherwise the
      // click is dropped without reaching the activity.
      @Override
      public void doClick(View v) {
        // The clicked view v is not passed on, since each listener maps to one fixed method that
        // takes no arguments.
        target.resetPick();
      }
    });
    // Same pattern as the reset view: no field takes this view, so the error text names only
    // setShadowPick.
    viewShadow = Utils.findRequiredView(source, R.id.ll_shadow, "method 'setShadowPick'");
    viewShadow.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setShadowPick();
      }
    });
    viewGradient = Utils.findRequiredView(source, R.id.ll_gradient, "method 'setGradientPick'");
    viewGradient.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setGradientPick();
      }
    });
    // No type is checked for iv_return, so any view class with this id works as the return button.
    viewReturn = Utils.findRequiredView(source, R.id.iv_return, "method 'returnGradient'");
    viewReturn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.returnGradient();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the field to a local before clearing it, so the rest of the method still reaches the
    // activity.
    CollageActivity target = this.target;
    // Hit on any call after the first, since the line below clears the field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the activity no longer holds these views after
    // unbind.
    target.mTemplateView = null;
    target.mViewFunctionOne = null;
    target.mViewFunctionTwo = null;
    target.llSwap = null;
    target.llChangePhoto = null;
    target.llReset = null;
    target.llEffect = null;
    target.llRotate = null;
    target.llFlip = null;
    target.llContrast = null;
    target.llOverlay = null;
    target.llBlur = null;
    target.llSharpen = null;
    target.llSeekBarContrast = null;
    target.mSeekBarContrast = null;
    target.llSeekBarBlur = null;
    target.mSeekBarBlur = null;
    target.llSeekBarSharpen = null;
    target.mSeekBarSharpen = null;
    target.mRvOverlay = null;
    target.mRvFilter = null;
    target.mTvNoti = null;
    target.mViewAdjust = null;
    target.mSeekBarInner = null;
    target.mSeekBarOuter = null;
    target.mSeekBarConner = null;
    target.mSeekBarRotation = null;
    target.llTemplate = null;
    target.llFashion = null;
    target.llSpace = null;
    target.llPattern = null;
    target.llSticker = null;
    target.llFrame = null;
    target.mViewFashion = null;
    target.mSeekBarLayout = null;
    target.mRvGradient = null;
    target.llMainFashion = null;
    target.rlGradient = null;
    target.mRlSubFunction = null;
    target.mRvSticker = null;
    target.adContainerView = null;

    // Each listener captures the constructor's final target parameter, not this.target, so the
    // view still reaches the activity until its listener is removed. Clearing the field afterwards
    // drops the view from this object too.
    viewResetTwo.setOnClickListener(null);
    viewResetTwo = null;
    viewShadow.setOnClickListener(null);
    viewShadow = null;
    viewGradient.setOnClickListener(null);
    viewGradient = null;
    viewReturn.setOnClickListener(null);
    viewReturn = null;
  }
}
