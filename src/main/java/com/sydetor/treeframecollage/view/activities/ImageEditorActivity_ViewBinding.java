/*
 * Wires ImageEditorActivity to its inflated layout. The constructor looks up each view the
 * activity uses by resource id and writes it straight into the activity's fields. It also attaches
 * click handlers that call backEditor and doneEditor. The binding keeps its own references to the
 * target and the two clickable views, so unbind can later detach those listeners. The constructor
 * has to run after the layout is inflated and before the activity reads any of these fields, and
 * unbind can succeed only once.
 */
package com.sydetor.treeframecollage.view.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydetor.treeframecollage.R;

public class ImageEditorActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity while the binding is live; unbind sets it to null, and a null value marks
     * the binding as already cleared.
     */
    private ImageEditorActivity target;

    /**
     * Kept here only so unbind can remove the listener, since the back and done views are not
     * stored on the activity itself.
     */
    private View backView;
    private View doneView;

    public ImageEditorActivity_ViewBinding(ImageEditorActivity imageEditorActivity, View view) {
        this.target = imageEditorActivity;
        // Each lookup throws if the id is absent from the layout or the view is not of the given
        // class. The quoted text only names the field in that error message.
        imageEditorActivity.mPhotoEditor = Utils.findRequiredViewAsType(view, R.id.iv_editor, "field 'mPhotoEditor'", ImageView.class);
        imageEditorActivity.llChangePhoto = Utils.findRequiredViewAsType(view, R.id.ll_change_photo_3d, "field 'llChangePhoto'", LinearLayout.class);
        imageEditorActivity.llReset = Utils.findRequiredViewAsType(view, R.id.ll_reset_3d, "field 'llReset'", LinearLayout.class);
        imageEditorActivity.llEffect = Utils.findRequiredViewAsType(view, R.id.ll_effect_3d, "field 'llEffect'", LinearLayout.class);
        imageEditorActivity.llRotate = Utils.findRequiredViewAsType(view, R.id.ll_rotate_3d, "field 'llRotate'", LinearLayout.class);
        imageEditorActivity.llFlip = Utils.findRequiredViewAsType(view, R.id.ll_flip_3d, "field 'llFlip'", LinearLayout.class);
        imageEditorActivity.llContrast = Utils.findRequiredViewAsType(view, R.id.ll_contrast_3d, "field 'llContrast'", LinearLayout.class);
        imageEditorActivity.llOverlay = Utils.findRequiredViewAsType(view, R.id.ll_overlay_3d, "field 'llOverlay'", LinearLayout.class);
        imageEditorActivity.llBlur = Utils.findRequiredViewAsType(view, R.id.ll_blur_3d, "field 'llBlur'", LinearLayout.class);
        imageEditorActivity.llSharpen = Utils.findRequiredViewAsType(view, R.id.ll_sharpen_3d, "field 'llSharpen'", LinearLayout.class);
        imageEditorActivity.llSeekBarContrast = Utils.findRequiredViewAsType(view, R.id.ll_sb_contrast, "field 'llSeekBarContrast'", LinearLayout.class);
        imageEditorActivity.llSeekBarBlur = Utils.findRequiredViewAsType(view, R.id.ll_sb_blur, "field 'llSeekBarBlur'", LinearLayout.class);
        imageEditorActivity.llSeekBarSharpen = Utils.findRequiredViewAsType(view, R.id.ll_sb_sharpen, "field 'llSeekBarSharpen'", LinearLayout.class);

        imageEditorActivity.mSeekBarContrast = Utils.findRequiredViewAsType(view, R.id.sb_contrast, "field 'mSeekBarContrast'", SeekBar.class);
        imageEditorActivity.mSeekBarBlur = Utils.findRequiredViewAsType(view, R.id.sb_blur, "field 'mSeekBarBlur'", SeekBar.class);
        imageEditorActivity.mSeekBarSharpen = Utils.findRequiredViewAsType(view, R.id.sb_sharpen, "field 'mSeekBarSharpen'", SeekBar.class);

        imageEditorActivity.mRvFilter = Utils.findRequiredViewAsType(view, R.id.rv_filter, "field 'mRvFilter'", RecyclerView.class);
        imageEditorActivity.mRvOverlay = Utils.findRequiredViewAsType(view, R.id.rv_overlay, "field 'mRvOverlay'", RecyclerView.class);
        // Binding goes by id, so the field name need not match the id; here the container is cast
        // to FrameLayout.
        imageEditorActivity.adContainerView = Utils.findRequiredViewAsType(view, R.id.adTreeEditor, "field 'adContainerView'", FrameLayout.class);

        View back = Utils.findRequiredView(view, R.id.iv_back, "method 'backEditor'");
        this.backView = back;
        // The debouncing listener drops a second tap that arrives before the first has been
        // handled, so one double tap does not run backEditor twice.
        back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                imageEditorActivity.backEditor();
            }
        });

        // The done button is wired the same way as back, forwarding to doneEditor.
        View iv = Utils.findRequiredView(view, R.id.iv_done, "method 'doneEditor'");
        this.doneView = iv;
        iv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                imageEditorActivity.doneEditor();
            }
        });
    }

    /**
     * Detaches both click listeners, so the views no longer hold listeners that capture the
     * activity. A second call throws IllegalStateException because target is already null.
     */
    public void unbind() {
        ImageEditorActivity imageEditorActivity = this.target;
        if (imageEditorActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first means any repeat call stops at the null check above.
            this.target = null;
            this.backView.setOnClickListener((View.OnClickListener)null);
            this.backView = null;
            this.doneView.setOnClickListener((View.OnClickListener)null);
            this.doneView = null;
        }
    }
}
