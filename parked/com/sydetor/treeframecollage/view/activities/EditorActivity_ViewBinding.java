/*
 * Connects EditorActivity to its layout. The constructor finds each view under source by id and
 * stores it in an activity field. For sixteen clickable views it also attaches a debounced
 * listener that forwards the clicked view to onItemClick. Those views are fetched once untyped,
 * kept in private fields of this class and then cast into the activity field, so the field and the
 * listener share one instance. Unbind is allowed once after construction; it nulls the activity
 * fields and removes the sixteen listeners.
 */
package com.sydetor.treeframecollage.view.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydetor.treeframecollage.R;
import com.sydetor.treeframecollage.view.custom.CropperView;

/**
 * ButterKnife binding for EditorActivity. Every id is required. Sixteen views share onItemClick
 * and differ only in the view passed to it.
 */
public class EditorActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first by unbind; null means the bindings are already gone.
   */
  private EditorActivity target;

  /**
   * Holds the untyped txtBlur view so unbind can detach its listener; the fifteen fields below
   * play the same role for the other clickable views.
   */
  private View viewTxtBlur;

  private View viewTxtStyle;

  private View viewTxtSplash;

  private View viewTxtFilter;

  private View viewTxtBColor;

  private View viewTxtGradient;

  private View viewTxtSticker;

  private View viewTxtStatus;

  private View viewTxtFlip;

  private View viewTxtRotate;

  private View viewRlColor;

  private View viewRlNo;

  private View viewRl1;

  private View viewRl2;

  private View viewRl3;

  private View viewRl4;

  /**
   * Views are bound in the order written, and each clickable one gets its listener right after its
   * cast. Any lookup or cast failure throws IllegalStateException at that point and leaves the
   * earlier assignments on target in place.
   */
  public EditorActivity_ViewBinding(final EditorActivity target, View source) {
    this.target = target;

    // The layout must use the androidx Toolbar; the framework Toolbar would fail the type check.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // ivBlur must be an ImageView in the layout; like every typed lookup here, a missing id and a
    // wrong class both throw IllegalStateException.
    target.ivBlur = Utils.findRequiredViewAsType(source, R.id.ivBlur, "field 'ivBlur'", ImageView.class);
    // The layout must declare ivEditor as CropperView; a plain ImageView there fails the type
    // check.
    target.ivEditor = Utils.findRequiredViewAsType(source, R.id.ivEditor, "field 'ivEditor'", CropperView.class);
    // The view is fetched once without a type and then cast. The same instance fills the field and
    // gets the listener, and a wrong type throws naming the field.
    viewTxtBlur = Utils.findRequiredView(source, R.id.txtBlur, "field 'txtBlur' and method 'onItemClick'");
    // The two descriptions give two error texts. If txtBlur were missing from the layout, the
    // message would carry "field 'txtBlur' and method 'onItemClick'". If it existed as a TextView,
    // this cast would fail naming only "field 'txtBlur'".
    target.txtBlur = Utils.castView(viewTxtBlur, R.id.txtBlur, "field 'txtBlur'", LinearLayout.class);
    // All sixteen listeners share one enable switch. Tapping txtBlur and then rl_1 before the main
    // thread re-enables clicks runs onItemClick for txtBlur only.
    viewTxtBlur.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // v is the clicked view itself, so onItemClick can tell the sixteen sources apart by
        // v.getId().
        target.onItemClick(v);
      }
    });
    // rlMain gets no listener; only views found through the combined field-and-method description
    // are clickable here.
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
    // Same find, cast and listen steps as txtBlur; each clickable view below repeats them with
    // only the id, field and description changed.
    viewTxtStyle = Utils.findRequiredView(source, R.id.txtStyle, "field 'txtStyle' and method 'onItemClick'");
    target.txtStyle = Utils.castView(viewTxtStyle, R.id.txtStyle, "field 'txtStyle'", LinearLayout.class);
    viewTxtStyle.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    viewTxtSplash = Utils.findRequiredView(source, R.id.txtSplash, "field 'txtSplash' and method 'onItemClick'");
    target.txtSplash = Utils.castView(viewTxtSplash, R.id.txtSplash, "field 'txtSplash'", LinearLayout.class);
    viewTxtSplash.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    viewTxtFilter = Utils.findRequiredView(source, R.id.txtFilter, "field 'txtFilter' and method 'onItemClick'");
    target.txtFilter = Utils.castView(viewTxtFilter, R.id.txtFilter, "field 'txtFilter'", LinearLayout.class);
    viewTxtFilter.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    viewTxtBColor = Utils.findRequiredView(source, R.id.txtBColor, "field 'txtBColor' and method 'onItemClick'");
    target.txtBColor = Utils.castView(viewTxtBColor, R.id.txtBColor, "field 'txtBColor'", LinearLayout.class);
    viewTxtBColor.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    viewTxtGradient = Utils.findRequiredView(source, R.id.txtGradient, "field 'txtGradient' and method 'onItemClick'");
    target.txtGradient = Utils.castView(viewTxtGradient, R.id.txtGradient, "field 'txtGradient'", LinearLayout.class);
    viewTxtGradient.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    viewTxtSticker = Utils.findRequiredView(source, R.id.txtSticker, "field 'txtSticker' and method 'onItemClick'");
    target.txtSticker = Utils.castView(viewTxtSticker, R.id.txtSticker, "field 'txtSticker'", LinearLayout.class);
    viewTxtSticker.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    viewTxtStatus = Utils.findRequiredView(source, R.id.txtStatus, "field 'txtStatus' and method 'onItemClick'");
    target.txtStatus = Utils.castView(viewTxtStatus, R.id.txtStatus, "field 'txtStatus'", LinearLayout.class);
    viewTxtStatus.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    viewTxtFlip = Utils.findRequiredView(source, R.id.txtFlip, "field 'txtFlip' and method 'onItemClick'");
    target.txtFlip = Utils.castView(viewTxtFlip, R.id.txtFlip, "field 'txtFlip'", LinearLayout.class);
    viewTxtFlip.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    viewTxtRotate = Utils.findRequiredView(source, R.id.txtRotate, "field 'txtRotate' and method 'onItemClick'");
    target.txtRotate = Utils.castView(viewTxtRotate, R.id.txtRotate, "field 'txtRotate'", LinearLayout.class);
    viewTxtRotate.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    // Plain typed lookup with no listener. The rl_gradient and rv_gradient ids match those used on
    // the collage screen, where the recycler field is named mRvGradient instead.
    target.rlGradient = Utils.findRequiredViewAsType(source, R.id.rl_gradient, "field 'rlGradient'", RelativeLayout.class);
    target.rvGradient = Utils.findRequiredViewAsType(source, R.id.rv_gradient, "field 'rvGradient'", RecyclerView.class);
    target.rlOverlay = Utils.findRequiredViewAsType(source, R.id.rl_overlay, "field 'rlOverlay'", RelativeLayout.class);
    target.rvOverlay = Utils.findRequiredViewAsType(source, R.id.rv_overlay, "field 'rvOverlay'", RecyclerView.class);
    target.rlTips = Utils.findRequiredViewAsType(source, R.id.rlTips, "field 'rlTips'", RelativeLayout.class);
    // The field name differs from the id: sbOverlay is bound to R.id.seekBar. Renaming either side
    // means updating this line.
    target.sbOverlay = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'sbOverlay'", SeekBar.class);
    // Here llBlur is the seek bar container ll_sb_blur. In CollageActivity a field of the same
    // name binds ll_blur instead.
    target.llBlur = Utils.findRequiredViewAsType(source, R.id.ll_sb_blur, "field 'llBlur'", LinearLayout.class);
    // No progress listener is set on sbBlur or sbOverlay here; seek bar handling is left to the
    // activity.
    target.sbBlur = Utils.findRequiredViewAsType(source, R.id.sb_blur, "field 'sbBlur'", SeekBar.class);
    // No type is checked, so viewStyle stays a bare View and the layout may use any view class for
    // view_style.
    target.viewStyle = Utils.findRequiredView(source, R.id.view_style, "field 'viewStyle'");
    // The id rl_color differs from the field name rlColor; the description strings use the field
    // name, so error text shows rlColor.
    viewRlColor = Utils.findRequiredView(source, R.id.rl_color, "field 'rlColor' and method 'onItemClick'");
    target.rlColor = Utils.castView(viewRlColor, R.id.rl_color, "field 'rlColor'", RelativeLayout.class);
    viewRlColor.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    viewRlNo = Utils.findRequiredView(source, R.id.rl_no, "field 'rlNo' and method 'onItemClick'");
    target.rlNo = Utils.castView(viewRlNo, R.id.rl_no, "field 'rlNo'", RelativeLayout.class);
    viewRlNo.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    // rl_1 through rl_4 are wired exactly like rl_no and rl_color. Adding a fifth means one more
    // private field, one more lookup block and one more pair of lines in unbind.
    viewRl1 = Utils.findRequiredView(source, R.id.rl_1, "field 'rl1' and method 'onItemClick'");
    target.rl1 = Utils.castView(viewRl1, R.id.rl_1, "field 'rl1'", RelativeLayout.class);
    viewRl1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    viewRl2 = Utils.findRequiredView(source, R.id.rl_2, "field 'rl2' and method 'onItemClick'");
    target.rl2 = Utils.castView(viewRl2, R.id.rl_2, "field 'rl2'", RelativeLayout.class);
    viewRl2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    viewRl3 = Utils.findRequiredView(source, R.id.rl_3, "field 'rl3' and method 'onItemClick'");
    target.rl3 = Utils.castView(viewRl3, R.id.rl_3, "field 'rl3'", RelativeLayout.class);
    viewRl3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    viewRl4 = Utils.findRequiredView(source, R.id.rl_4, "field 'rl4' and method 'onItemClick'");
    target.rl4 = Utils.castView(viewRl4, R.id.rl_4, "field 'rl4'", RelativeLayout.class);
    viewRl4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    // Bound to R.id.adEditor, not to R.id.adContainerView as on the collage screen.
    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adEditor, "field 'adContainerView'", FrameLayout.class);
  }

  /**
   * Works in three steps: clear this.target so later calls fail, null each activity field, then
   * detach and drop each of the sixteen listeners.
   */
  @Override
  public void unbind() {
    EditorActivity target = this.target;
    // Reached on every call after the first, because the next line clears the field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here, including adContainerView, so the activity
    // keeps no view references after unbind.
    target.mToolbar = null;
    target.ivBlur = null;
    target.ivEditor = null;
    target.txtBlur = null;
    target.rlMain = null;
    target.txtStyle = null;
    target.txtSplash = null;
    target.txtFilter = null;
    target.txtBColor = null;
    target.txtGradient = null;
    target.txtSticker = null;
    target.txtStatus = null;
    target.txtFlip = null;
    target.txtRotate = null;
    target.rlGradient = null;
    target.rvGradient = null;
    target.rlOverlay = null;
    target.rvOverlay = null;
    target.rlTips = null;
    target.sbOverlay = null;
    target.llBlur = null;
    target.sbBlur = null;
    target.viewStyle = null;
    target.rlColor = null;
    target.rlNo = null;
    target.rl1 = null;
    target.rl2 = null;
    target.rl3 = null;
    target.rl4 = null;
    target.adContainerView = null;

    // The listeners captured the constructor's final target parameter, so the views still reach
    // the activity until each listener is set to null.
    viewTxtBlur.setOnClickListener(null);
    viewTxtBlur = null;
    viewTxtStyle.setOnClickListener(null);
    viewTxtStyle = null;
    viewTxtSplash.setOnClickListener(null);
    viewTxtSplash = null;
    viewTxtFilter.setOnClickListener(null);
    viewTxtFilter = null;
    viewTxtBColor.setOnClickListener(null);
    viewTxtBColor = null;
    viewTxtGradient.setOnClickListener(null);
    viewTxtGradient = null;
    viewTxtSticker.setOnClickListener(null);
    viewTxtSticker = null;
    viewTxtStatus.setOnClickListener(null);
    viewTxtStatus = null;
    viewTxtFlip.setOnClickListener(null);
    viewTxtFlip = null;
    viewTxtRotate.setOnClickListener(null);
    viewTxtRotate = null;
    viewRlColor.setOnClickListener(null);
    viewRlColor = null;
    viewRlNo.setOnClickListener(null);
    viewRlNo = null;
    viewRl1.setOnClickListener(null);
    viewRl1 = null;
    viewRl2.setOnClickListener(null);
    viewRl2 = null;
    viewRl3.setOnClickListener(null);
    viewRl3 = null;
    // rl_4 is the last clickable view bound in the constructor. Unbind is complete only once all
    // sixteen are detached, since any listener left in place keeps its activity reference.
    viewRl4.setOnClickListener(null);
    viewRl4 = null;
  }
}
