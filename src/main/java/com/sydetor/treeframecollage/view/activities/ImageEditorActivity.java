/*
 * An Android screen that edits one bitmap with effects, overlays, blur, sharpen, contrast, flip
 * and rotate, and shows the result in mPhotoEditor. initData loads the starting bitmap from the
 * application into originalBitmap. Tool buttons reach commonClick, which resets the tool state and
 * opens a panel or transforms the shown image at once. Filter picks, seek-bar moves and overlay
 * events then render into the same image view. The filter and contrast tools restart from
 * originalBitmap, while blur, sharpen and overlay restart from workingBitmap, a snapshot taken
 * when the tool opened. The activity is registered with EventBus only between onStart and onStop.
 * doneEditor hands the shown bitmap back to the application.
 */
package com.sydetor.treeframecollage.view.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydetor.treeframecollage.R;
import com.sydetor.treeframecollage.TreeApplication;
import com.sydetor.treeframecollage.ui.pickphoto.PickPhotoActivity;
import com.sydetor.treeframecollage.view.widget.FilterAdapter;
import com.sydetor.treeframecollage.view.widget.OverlayAdapter;
import com.google.android.gms.ads.AdView;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

import listener.ToolListener;

import collage2.PreferenceHelper;
import util.AppConfig;
import collage2.BitmapUtil;
import util.FilterTools;
import filter.FilterFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImageEditorActivity extends BaseActivity implements ToolListener {
	@BindView(R.id.rv_filter) RecyclerView mRvFilter;
	@BindView(R.id.ll_change_photo_3d) LinearLayout llChangePhoto;
	@BindView(R.id.ll_reset_3d) LinearLayout llReset;
	@BindView(R.id.ll_effect_3d) LinearLayout llEffect;
	@BindView(R.id.ll_overlay_3d) LinearLayout llOverlay;
	@BindView(R.id.ll_sharpen_3d) LinearLayout llSharpen;
	@BindView(R.id.ll_blur_3d) LinearLayout llBlur;
	@BindView(R.id.ll_flip_3d) LinearLayout llFlip;
	@BindView(R.id.ll_rotate_3d) LinearLayout llRotate;
	@BindView(R.id.ll_contrast_3d) LinearLayout llContrast;

	@BindView(R.id.mPhotoEditor) ImageView mPhotoEditor;
	@BindView(R.id.rv_overlay) RecyclerView mRvOverlay;
	@BindView(R.id.ll_seekbar_contrast) LinearLayout llSeekBarContrast;
	@BindView(R.id.ll_seekbar_blur) LinearLayout llSeekBarBlur;
	@BindView(R.id.ll_seekbar_sharpen) LinearLayout llSeekBarSharpen;
	@BindView(R.id.sb_contrast) SeekBar mSeekBarContrast;
	@BindView(R.id.sb_blur) SeekBar mSeekBarBlur;
	@BindView(R.id.sb_sharpen) SeekBar mSeekBarSharpen;

	@BindView(R.id.adContainerView) protected FrameLayout adContainerView;

	/**
	 * Base image for reset, filter and contrast; replaced by initData and by a successful photo
	 * change.
	 */
	private Bitmap originalBitmap;
	/**
	 * Snapshot of the displayed bitmap taken when the blur, sharpen or overlay tool opens, so
	 * repeated slider moves or overlay picks do not stack on one another.
	 */
	private Bitmap workingBitmap;

	/**
	 * Static so the static createOverlayFilter can read it; overlayEvent3D must set it before that
	 * method runs.
	 */
	private static int overlayResId;

	/**
	 * Registered as a field initializer so that registration happens before the activity is
	 * started, which the Activity Result API requires.
	 */
	@SuppressLint("ClickableViewAccessibility")
	ActivityResultLauncher<Intent> photoPickerLauncher2 = registerForActivityResult(
		new ActivityResultContracts.StartActivityForResult(), result -> onChangePhotoResult(result));

	private void onChangePhotoResult(ActivityResult result) {
		// Only result code 269 is handled; any other code, or a missing Intent, leaves the image
		// as it is.
		if (result.getResultCode() == 269) {
			Intent data = result.getData();
			if (data != null) {
				try {
					// A decoding failure is caught below and logged, so the previous image and
					// originalBitmap stay in place.
					Bitmap bitmap = BitmapUtil.decodeBitmap(data.getStringExtra("path_update"));
					mPhotoEditor.setImageBitmap(bitmap);
					// Because originalBitmap is replaced, later resets, filters and contrast
					// changes start from the new photo.
					originalBitmap = bitmap;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Copies every pixel into a new ARGB_8888 bitmap; a 100x50 source needs an int array of 5000
	 * entries, one per pixel.
	 */
	private Bitmap copyToArgbBitmap(Bitmap src) throws Exception {
		int[] argbData = new int[src.getWidth() * src.getHeight()];
		src.getPixels(argbData, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		Bitmap dest = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		dest.setPixels(argbData, 0, dest.getWidth(), 0, 0, dest.getWidth(), dest.getHeight());
		return dest;
	}

	/**
	 * Blurs a copy with RenderScript's intrinsic blur; the input is first converted to ARGB_8888
	 * so that its allocation matches the U8_4 element the script is created with.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private Bitmap blurBitmap(Bitmap bitmap, int radius) {
		try {
			// If the copy fails, the unconverted bitmap is blurred instead.
			bitmap = copyToArgbBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
			Bitmap.Config.ARGB_8888);

		RenderScript renderScript = RenderScript.create(this);

		Allocation input = Allocation.createFromBitmap(renderScript, bitmap);
		Allocation output = Allocation.createFromBitmap(renderScript, outputBitmap);

		ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript,
			Element.U8_4(renderScript));

		scriptIntrinsicBlur.setInput(input);
		// ScriptIntrinsicBlur accepts radii above 0 and up to 25, which is why the caller skips
		// this method at progress 0.
		scriptIntrinsicBlur.setRadius(radius);
		scriptIntrinsicBlur.forEach(output);

		output.copyTo(outputBitmap);
		// The RenderScript context is created and destroyed on every call, after the result is
		// copied out.
		renderScript.destroy();
		return outputBitmap;
	}

	/**
	 * Scales each colour channel by contrast and adds brightness, keeping alpha, by drawing src
	 * through a ColorMatrix filter into a new bitmap of the same size and config.
	 */
	public static Bitmap adjustContrast(Bitmap src, float contrast, float brightness) {
		// Row-major 4x5 matrix: for example, with contrast 1.5 and brightness 0, a red value of
		// 100 becomes 150, and results are clamped to 255.
		float[] mat = new float[]{contrast, 0, 0, 0, brightness, 0, contrast, 0, 0, brightness, 0, 0,
			contrast, 0, brightness, 0, 0, 0, 1, 0};
		ColorMatrix cm = new ColorMatrix(mat);

		Bitmap ret = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
		Canvas canvas = new Canvas(ret);

		Paint paint = new Paint();
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(f);
		canvas.drawBitmap(src, 0F, 0F, paint);
		return ret;
	}

	/**
	 * Builds a two-input blend filter by reflection, so filterClass needs a public no-argument
	 * constructor; on any failure the error is logged and null is returned.
	 */
	private static GPUImageFilter createOverlayFilter(Context context, Class<? extends GPUImageTwoInputFilter> filterClass) {
		try {
			GPUImageTwoInputFilter ret = filterClass.newInstance();
			// alpha of overlay bitmap
			final int FILTER_ALPHA = 127;
			// Decodes the resource chosen by overlayResId and halves its opacity (127 of 255)
			// before it becomes the filter's second input.
			Bitmap overlay = applyAlpha(
				BitmapFactory.decodeResource(context.getResources(), overlayResId), FILTER_ALPHA);
			ret.setBitmap(overlay);
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private Bitmap flipHorizontal(Bitmap source) {
		Matrix m = new Matrix();
		// Scaling x by -1 mirrors the image left to right; createBitmap repositions the result so
		// it starts at the origin again.
		m.preScale(-1f, 1f);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, false);
	}

	/**
	 * Draws srcBitmap onto a fully transparent ARGB_8888 canvas with the paint's alpha, so each
	 * pixel's alpha is scaled by alpha/255.
	 */
	private static Bitmap applyAlpha(Bitmap srcBitmap, int alpha) {
		Bitmap bmOut = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(),
			Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmOut);
		canvas.drawARGB(0, 0, 0, 0);
		Paint paint = new Paint();
		paint.setAlpha(alpha);
		canvas.drawBitmap(srcBitmap, 0, 0, paint);
		return bmOut;
	}

	@OnClick void backEditor() {
		finish();
	}

	/**
	 * Stores the displayed bitmap in the application's data manager; any failure, such as a
	 * drawable that is not a BitmapDrawable, is ignored and the result is still sent.
	 */
	@OnClick void doneEditor() {
		try {
			TreeApplication.instance.getDataManager()
			                       .setEditedBitmap(
						       ((BitmapDrawable) mPhotoEditor.getDrawable()).getBitmap());
		} catch (Exception ignored) {
		}
		setResult(301, new Intent());
		finish();
	}

	/**
	 * Called first in every tool case of commonClick, so only the tool that case selects stays
	 * highlighted.
	 */
	private void clearToolSelection() {
		llChangePhoto.setSelected(false);
		llReset.setSelected(false);
		llEffect.setSelected(false);
		llReset.setSelected(false);
		llFlip.setSelected(false);
		llContrast.setSelected(false);
		llOverlay.setSelected(false);
		llBlur.setSelected(false);
		llSharpen.setSelected(false);
	}

	/**
	 * Hides every tool panel so that each tool case can show just its own.
	 */
	private void hideToolPanels() {
		mRvFilter.setVisibility(View.GONE);
		mRvOverlay.setVisibility(View.GONE);
		llSeekBarContrast.setVisibility(View.GONE);
		llSeekBarBlur.setVisibility(View.GONE);
		llSeekBarSharpen.setVisibility(View.GONE);
	}

	private Bitmap applySharpen(Bitmap bitmap, int val) {
		GPUImageSharpenFilter sharpenEffect = new GPUImageSharpenFilter();
		// val / 10f keeps the fraction, so 15 gives 1.5 and 9 gives 0.9.
		float sharpLevel = val / 10f;
		sharpenEffect.setSharpness(sharpLevel);
		GPUImage imageEffectProcess = new GPUImage(this);
		imageEffectProcess.setFilter(sharpenEffect);
		return imageEffectProcess.getBitmapWithFilterApplied(bitmap);
	}

	@Override protected void onPhotoPicked(String path) {

	}

	/**
	 * Always filters originalBitmap, so choosing another filter replaces the previous one rather
	 * than adding to it; pos indexes the list that FilterTools.init prepares in initData.
	 */
	@Override public void onFilterSelected(int pos) {
		GPUImageFilter imageEffect = FilterFactory.createFilter(FilterTools.FilterList.filters.get(pos), this);
		GPUImage imageEffectProcess = new GPUImage(this);
		imageEffectProcess.setFilter(imageEffect);
		Bitmap bitmap = imageEffectProcess.getBitmapWithFilterApplied(originalBitmap);
		mPhotoEditor.setImageBitmap(bitmap);
	}

	/**
	 * Each case first clears the selection and hides the panels; flip, rotate and reset change the
	 * image at once, and the other cases open a panel or the photo picker.
	 */
	public void commonClick(View view) {
		switch (view.getId()) {
			case R.id.ll_change_photo_3d:
				clearToolSelection();
				hideToolPanels();
				Intent intent = new Intent(ImageEditorActivity.this, PickPhotoActivity.class);
				// The picker receives the extra "is_start" with the value 496, and its result
				// comes back through onChangePhotoResult.
				intent.putExtra("is_start", 496);
				photoPickerLauncher2.launch(intent);
				break;
			case R.id.ll_blur_3d:
				clearToolSelection();
				hideToolPanels();
				llBlur.setSelected(true);
				llSeekBarBlur.setVisibility(View.VISIBLE);
				// The blur will use this snapshot, not originalBitmap, so edits made before
				// opening the tool are kept.
				workingBitmap = ((BitmapDrawable) mPhotoEditor.getDrawable()).getBitmap();
				mSeekBarBlur.setOnSeekBarChangeListener(new EditSeekBarListener());
				Animation slideUp1 = new TranslateAnimation(0, 0, 50, 0);
				slideUp1.setDuration(300);
				llSeekBarBlur.startAnimation(slideUp1);
				break;
			case R.id.ll_contrast_3d:
				clearToolSelection();
				hideToolPanels();
				llContrast.setSelected(true);
				llSeekBarContrast.setVisibility(View.VISIBLE);
				mSeekBarContrast.setOnSeekBarChangeListener(new EditSeekBarListener());
				Animation slideUp = new TranslateAnimation(0, 0, 50, 0);
				slideUp.setDuration(300);
				llSeekBarContrast.startAnimation(slideUp);
				break;
			case R.id.ll_effect_3d:
				clearToolSelection();
				hideToolPanels();
				llEffect.setSelected(true);
				mRvFilter.setVisibility(View.VISIBLE);
				mRvFilter.setHasFixedSize(true);
				mRvFilter.setLayoutManager(
					new LinearLayoutManager(ImageEditorActivity.this, RecyclerView.HORIZONTAL,
						false));
				FilterAdapter filterAdapter = new FilterAdapter(this);

				mRvFilter.setAdapter(filterAdapter);
				filterAdapter.notifyDataSetChanged();
				// The listener routes picks back to onFilterSelected on this activity.
				filterAdapter.setListener(this);
				Animation slideUp9 = new TranslateAnimation(0, 0, 50, 0);
				slideUp9.setDuration(300);
				mRvFilter.startAnimation(slideUp9);
				break;
			case R.id.ll_flip_3d:
				clearToolSelection();
				hideToolPanels();
				Bitmap flipped = flipHorizontal(((BitmapDrawable) mPhotoEditor.getDrawable()).getBitmap());
				mPhotoEditor.setImageBitmap(flipped);
				break;
			case R.id.ll_overlay_3d:
				clearToolSelection();
				hideToolPanels();
				llOverlay.setSelected(true);
				mRvOverlay.setVisibility(View.VISIBLE);
				workingBitmap = ((BitmapDrawable) mPhotoEditor.getDrawable()).getBitmap();
				mRvOverlay.setHasFixedSize(true);
				mRvOverlay.setLayoutManager(
					new LinearLayoutManager(ImageEditorActivity.this, RecyclerView.HORIZONTAL,
						false));
				OverlayAdapter overlayAdapter = new OverlayAdapter(ImageEditorActivity.this);
				mRvOverlay.setAdapter(overlayAdapter);
				overlayAdapter.notifyDataSetChanged();
				Animation slideUp10 = new TranslateAnimation(0, 0, 50, 0);
				slideUp10.setDuration(300);
				mRvOverlay.startAnimation(slideUp10);
				break;
			case R.id.ll_reset_3d:
				clearToolSelection();
				hideToolPanels();
				// Clearing the drawable first makes the view take originalBitmap even if it is
				// already the shown bitmap.
				mPhotoEditor.setImageBitmap(null);
				mPhotoEditor.setImageBitmap(originalBitmap);
				break;
			case R.id.ll_rotate_3d:
				clearToolSelection();
				hideToolPanels();
				Matrix m = new Matrix();
				m.postRotate(90);
				Bitmap bmp = ((BitmapDrawable) mPhotoEditor.getDrawable()).getBitmap();
				// Scaling to the same size yields a copy, which is then rotated 90 degrees
				// clockwise; width and height swap in the result.
				bmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), true);
				Bitmap rotatedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
					bmp.getHeight(), m, true);

				mPhotoEditor.setImageBitmap(rotatedBitmap);
				break;
			case R.id.ll_sharpen_3d:
				clearToolSelection();
				hideToolPanels();
				llSharpen.setSelected(true);
				llSeekBarSharpen.setVisibility(View.VISIBLE);
				workingBitmap = ((BitmapDrawable) mPhotoEditor.getDrawable()).getBitmap();
				mSeekBarSharpen.setOnSeekBarChangeListener(new EditSeekBarListener());
				Animation slideUp4 = new TranslateAnimation(0, 0, 50, 0);
				slideUp4.setDuration(300);
				mSeekBarSharpen.startAnimation(slideUp4);
				break;
		}
	}

	@Override public void onBackPressed() {
		finish();
	}

	/**
	 * One listener type serves all three seek bars and tells them apart by view id.
	 */
	private class EditSeekBarListener implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			switch (seekBar.getId()) {
				case R.id.sb_contrast:
					// Contrast is progress / 10, so 15 gives 1.5 and 10 leaves the colours
					// unchanged; it always starts from originalBitmap, with brightness fixed at 0.
					Bitmap bitmapContrast = adjustContrast(originalBitmap, (float) progress / 10, 0);
					mPhotoEditor.setImageBitmap(bitmapContrast);
					break;
				default:
					break;
			}
		}

		@Override public void onStartTrackingTouch(SeekBar seekBar) {

		}

		/**
		 * Blur and sharpen run only when the drag ends, not on every progress step.
		 */
		@Override public void onStopTrackingTouch(SeekBar seekBar) {
			switch (seekBar.getId()) {
				case R.id.sb_blur:
					mPhotoEditor.setDrawingCacheEnabled(true);
					// Progress 0 shows the snapshot unblurred, which also keeps the blur radius
					// above 0.
					if (seekBar.getProgress() == 0) {
						mPhotoEditor.setImageBitmap(workingBitmap);
					} else {
						Bitmap bitmapBlur = blurBitmap(workingBitmap, seekBar.getProgress());
						mPhotoEditor.setImageBitmap(bitmapBlur);
						mPhotoEditor.invalidate();
					}
					break;
				case R.id.sb_sharpen:
					// Sharpness is progress / 10, applied to the snapshot taken when the tool
					// opened.
					mPhotoEditor.setImageBitmap(applySharpen(workingBitmap, seekBar.getProgress()));
					break;
			}
		}
	}

	/**
	 * Receives Integer events on the main thread while the activity is registered; overlayIndex
	 * selects an entry of AppConfig.overlayResIds, and an index outside the array throws.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void overlayEvent3D(Integer overlayIndex) {
		overlayResId = AppConfig.overlayResIds[overlayIndex];
		GPUImageFilter imageEffect = createOverlayFilter(this, GPUImageScreenBlendFilter.class);
		GPUImage imageEffectProcess = new GPUImage(this);
		imageEffectProcess.setFilter(imageEffect);
		// Blends the chosen overlay over workingBitmap in screen mode, so each pick replaces the
		// last overlay.
		Bitmap bitmap = imageEffectProcess.getBitmapWithFilterApplied(workingBitmap);
		mPhotoEditor.setImageBitmap(bitmap);
	}

	/**
	 * Registered before super.onStart and unregistered after super.onStop, so events arrive only
	 * while the activity is started.
	 */
	@Override protected void onStart() {
		EventBus.getDefault().register(this);
		super.onStart();
	}

	@Override protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	@Override protected void onIntentSenderSuccess() {

	}

	@Override protected int getLayoutId() {
		return R.layout.image_editor_activity;
	}

	@Override protected void initViews() {
		// Without the "app_pro" preference, a banner AdView is created and loaded into the
		// container; otherwise the container is hidden.
		if (!PreferenceHelper.getBoolean("app_pro")) {
			adView = new AdView(this);
			adView.setAdUnitId(getString(R.string.banner_ads));
			adContainerView.addView(adView);
			loadCollapsibleBannerAd(adView, adContainerView);
		} else {
			adContainerView.setVisibility(View.GONE);
		}
	}

	@Override protected void initData() {
		// Must run before any filter is picked, because onFilterSelected indexes
		// FilterTools.FilterList.filters.
		FilterTools.init();

		// Starts from the edit bitmap that TreeApplication holds. It also becomes the reset
		// target.
		originalBitmap = TreeApplication.instance.getEditBitmap();
		mPhotoEditor.setImageBitmap(originalBitmap);
	}

	/**
	 * Created only in the non-pro branch of initViews, so it stays null when the preference is
	 * set.
	 */
	AdView adView;
}
