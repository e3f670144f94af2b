/*
 * Connects the views of a FrameCollageActivity layout to the activity's fields and routes their
 * clicks to the activity. The constructor looks up each view in the given root view by id, stores
 * it in the matching field of the target, and gives ten of them a click listener that forwards the
 * clicked view to target.onItemClick. Those ten views are also kept here so that unbind can detach
 * their listeners later. unbind clears every field it set on the target and may be called only
 * once per instance.
 */
package com.sydetor.treeframecollage.view.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydetor.treeframecollage.R;
import com.sydetor.treeframecollage.view.custom.PhotoView;

public class FrameCollageActivity_ViewBinding implements Unbinder {
	/**
	 * Set by the constructor and nulled by unbind; a null value marks the bindings as already
	 * cleared.
	 */
	private FrameCollageActivity target;

	/**
	 * Views that received a click listener, kept so unbind can remove the listeners without
	 * looking the views up again.
	 */
	private View ivEditorView;
	private View txtFrameView;
	private View txtChangePhotoView;
	private View txtSplashView;
	private View txtFilterView;
	private View txtStickerView;
	private View txtStatusView;
	private View txtFlipView;
	private View txtRotateView;
	private View btnAdd1View;

	/**
	 * Fills the target's fields from views found under source; the views must already be inflated,
	 * because each lookup throws when its id is missing or the view has the wrong type.
	 */
	public FrameCollageActivity_ViewBinding(FrameCollageActivity target, View source) {
		this.target = target;

		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
		// The description string is only used in the exception message when the id cannot be
		// found, naming both the field and the handler that depend on it.
		View ivEditor = Utils.findRequiredView(source, R.id.ivEditor, "field 'ivEditor' and method 'onItemClick'");
		target.ivEditor = Utils.castView(ivEditor, R.id.ivEditor, "field 'ivEditor'", PhotoView.class);
		ivEditorView = ivEditor;
		// The debouncing listener drops rapid repeated clicks; doClick passes the clicked view on,
		// so every handler below arrives at the same onItemClick method.
		ivEditorView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onItemClick(v);
			}
		});
		// Views bound without a click handler are only stored in the target's fields and are not
		// tracked here.
		target.ivFrame = Utils.findRequiredViewAsType(source, R.id.ivFrame, "field 'ivFrame'", ImageView.class);
		target.ivAdd = Utils.findRequiredViewAsType(source, R.id.ivAdd, "field 'ivAdd'", ImageView.class);
		View txtFrame = Utils.findRequiredView(source, R.id.txtFrame, "field 'txtFrame' and method 'onItemClick'");
		target.txtFrame = Utils.castView(txtFrame, R.id.txtFrame, "field 'txtFrame'", LinearLayout.class);
		txtFrameView = txtFrame;
		txtFrameView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onItemClick(v);
			}
		});
		View txtChangePhoto = Utils.findRequiredView(source, R.id.txtChangePhoto, "field 'txtChangePhoto' and method 'onItemClick'");
		target.txtChangePhoto = Utils.castView(txtChangePhoto, R.id.txtChangePhoto, "field 'txtChangePhoto'", LinearLayout.class);
		txtChangePhotoView = txtChangePhoto;
		txtChangePhotoView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onItemClick(v);
			}
		});
		View txtSplash = Utils.findRequiredView(source, R.id.txtSplash, "field 'txtSplash' and method 'onItemClick'");
		target.txtSplash = Utils.castView(txtSplash, R.id.txtSplash, "field 'txtSplash'", LinearLayout.class);
		txtSplashView = txtSplash;
		txtSplashView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onItemClick(v);
			}
		});
		View txtFilter = Utils.findRequiredView(source, R.id.txtFilter, "field 'txtFilter' and method 'onItemClick'");
		target.txtFilter = Utils.castView(txtFilter, R.id.txtFilter, "field 'txtFilter'", LinearLayout.class);
		txtFilterView = txtFilter;
		txtFilterView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onItemClick(v);
			}
		});
		View txtSticker = Utils.findRequiredView(source, R.id.txtSticker, "field 'txtSticker' and method 'onItemClick'");
		target.txtSticker = Utils.castView(txtSticker, R.id.txtSticker, "field 'txtSticker'", LinearLayout.class);
		txtStickerView = txtSticker;
		txtStickerView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onItemClick(v);
			}
		});
		View txtStatus = Utils.findRequiredView(source, R.id.txtStatus, "field 'txtStatus' and method 'onItemClick'");
		target.txtStatus = Utils.castView(txtStatus, R.id.txtStatus, "field 'txtStatus'", LinearLayout.class);
		txtStatusView = txtStatus;
		txtStatusView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onItemClick(v);
			}
		});
		View txtFlip = Utils.findRequiredView(source, R.id.txtFlip, "field 'txtFlip' and method 'onItemClick'");
		target.txtFlip = Utils.castView(txtFlip, R.id.txtFlip, "field 'txtFlip'", LinearLayout.class);
		txtFlipView = txtFlip;
		txtFlipView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onItemClick(v);
			}
		});
		View txtRotate = Utils.findRequiredView(source, R.id.txtRotate, "field 'txtRotate' and method 'onItemClick'");
		target.txtRotate = Utils.castView(txtRotate, R.id.txtRotate, "field 'txtRotate'", LinearLayout.class);
		txtRotateView = txtRotate;
		txtRotateView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onItemClick(v);
			}
		});
		// These ids use underscores (rv_frame and so on), while the field names are camel case;
		// the string argument must match the field for the error message to be accurate.
		target.rvFrame = Utils.findRequiredViewAsType(source, R.id.rv_frame, "field 'rvFrame'", RecyclerView.class);
		target.rvFilter = Utils.findRequiredViewAsType(source, R.id.rv_filter, "field 'rvFilter'", RecyclerView.class);
		target.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
		target.rvOverlay = Utils.findRequiredViewAsType(source, R.id.rv_overlay, "field 'rvOverlay'", RecyclerView.class);
		View btnAdd1 = Utils.findRequiredView(source, R.id.btnAdd1, "field 'btnAdd1' and method 'onItemClick'");
		target.btnAdd1 = Utils.castView(btnAdd1, R.id.btnAdd1, "field 'btnAdd1'", ImageButton.class);
		btnAdd1View = btnAdd1;
		btnAdd1View.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onItemClick(v);
			}
		});
		target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", FrameLayout.class);
	}

	@Override
	public void unbind() {
		FrameCollageActivity target = this.target;
		// A second call throws instead of silently doing nothing, because target was nulled by the
		// first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Target is cleared before the fields so that any later call fails the guard above.
		this.target = null;
		target.mToolbar = null;
		target.ivEditor = null;
		target.ivFrame = null;
		target.ivAdd = null;
		target.txtFrame = null;
		target.txtChangePhoto = null;
		target.txtSplash = null;
		target.txtFilter = null;
		target.txtSticker = null;
		target.txtStatus = null;
		target.txtFlip = null;
		target.txtRotate = null;
		target.rvFrame = null;
		target.rvFilter = null;
		target.rlMain = null;
		target.rvOverlay = null;
		target.btnAdd1 = null;
		target.adContainerView = null;
		// Only the ten views that got a listener are visited; each must be non-null here, which
		// holds because the constructor assigned all of them.
		for (View v : new View[]{ivEditorView, txtFrameView, txtChangePhotoView, txtSplashView, txtFilterView, txtStickerView, txtStatusView, txtFlipView, txtRotateView, btnAdd1View}) {
			v.setOnClickListener(null);
		}
		// Dropping these references, together with the cleared listeners, leaves no link from this
		// binding to the views or to the activity.
		ivEditorView = txtFrameView = txtChangePhotoView = txtSplashView = txtFilterView = txtStickerView = txtStatusView = txtFlipView = txtRotateView = btnAdd1View = null;
	}
}
