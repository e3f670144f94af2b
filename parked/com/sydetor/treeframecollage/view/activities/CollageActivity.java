/*
 * Runs the collage editor: it reads photo paths from the launching intent, loads them as scaled
 * bitmaps in the background, and lays them into a template shown by TemplateView. initViews sizes
 * a square template area and builds the Uri list, and initData starts ImageLoader with
 * PhotoLoadCallback. That callback stores the bitmaps, keeps mutable copies for resetting, and
 * calls setupTemplate. Tool buttons go through commonClick, which clears every highlight and panel
 * before opening its own, and seek bars and adapters call back into this activity, which forwards
 * the work to mTemplateView. Saving draws the view into a bitmap for SaveImageTask, and
 * onImageSaved opens the share screen. Overlay choices arrive as EventBus Integer events between
 * onStart and onStop.
 */
package com.sydetor.treeframecollage.view.activities;

import model.BackgroundItem;
import model.ColorBackground;
import model.FrameItem2;
import model.ImageBackground;
import model.PhotoItem;
import model.TemplateItem;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydetor.treeframecollage.R;
import com.sydetor.treeframecollage.TreeApplication;
import com.sydetor.treeframecollage.base.collage.ui.TemplateView;
import com.sydetor.treeframecollage.view.custom.CollageBackgroundView;
import com.sydetor.treeframecollage.view.custom.ViewTemplateFrame;
import com.sydetor.treeframecollage.view.custom.ViewTemplateHorizonList;
import com.sydetor.treeframecollage.view.fragments.StickerFragment;
import com.sydetor.treeframecollage.view.widget.FilterAdapter;
import com.sydetor.treeframecollage.view.widget.GradientAdapter;
import com.sydetor.treeframecollage.view.widget.OverlayAdapter;
import com.google.android.gms.ads.AdView;

import template.TemplatePager;

import listener.BackgroundListener;
import listener.GradientListener;
import listener.PhotoLoadListener;
import listener.SwapListener;
import listener.TemplateTouchListener;
import listener.ToolListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import task.ImageLoader;
import task.SaveImageTask;

import util.AdPreferences;
import util.AppConfig;
import util.BitmapUtil;
import util.DimenUtil;

import permission.PermissionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import dialog.LoadingDialog;

import toast.ToastUtils;

/**
 * Implements the listener interfaces so that seek bars, adapters, the background, template and
 * frame panels and the sticker fragment can call straight back into this activity; most of those
 * callbacks only forward their value to mTemplateView.
 */
public class CollageActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener,
        ToolListener, GradientListener , ViewTemplateHorizonList.OnTemplateChangedListener,
        CollageBackgroundView.OnNewBgItemClickListener, StickerFragment.OnStickerListener
        , BackgroundListener{
    public static final String TAG = "CollageActivity";
    /**
     * Launched for the photo picker and the text screen; both results are handled by
     * onPhotoEditResult, keyed on result codes 269 and 279.
     */
    ActivityResultLauncher<Intent> editLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onPhotoEditResult);
    /**
     * Its results go to onRateResult, which may show the rate dialog.
     */
    ActivityResultLauncher<Intent> rateLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onRateResult);
    AdView adView;
    /**
     * Receives a banner AdView in initData, unless the app_pro preference is true, in which case
     * the container is hidden.
     */
    @BindView(R.id.adContainerView)
    protected FrameLayout adContainerView;
    /**
     * The blur, sharpen and contrast bars apply their effect only in onStopTrackingTouch, when the
     * finger is lifted, and not on every progress step.
     */
    @BindView(R.id.sb_blur)
    SeekBar mSeekBarBlur;

    @BindView(R.id.sb_sharpen)
    SeekBar mSeekBarSharpen;
    @BindView(R.id.sb_contrast)
    SeekBar mSeekBarContrast;
    @BindView(R.id.view_function_one)
    View mViewFunctionOne;
    @BindView(R.id.view_function_two)
    View mViewFunctionTwo;
    @BindView(R.id.ll_swap)
    LinearLayout llSwap;
    @BindView(R.id.ll_effect)
    LinearLayout llEffect;
    @BindView(R.id.ll_frame)
    LinearLayout llFrame;
    @BindView(R.id.ll_space)
    LinearLayout llSpace;
    @BindView(R.id.ll_reset)
    LinearLayout llReset;
    @BindView(R.id.ll_flip)
    LinearLayout llFlip;
    @BindView(R.id.ll_contrast)
    LinearLayout llContrast;
    @BindView(R.id.ll_overlay)
    LinearLayout llOverlay;
    @BindView(R.id.ll_blur)
    LinearLayout llBlur;
    @BindView(R.id.ll_sharpen)
    LinearLayout llSharpen;
    @BindView(R.id.ll_template)
    LinearLayout llTemplate;
    @BindView(R.id.ll_fashion)
    LinearLayout llFashion;
    @BindView(R.id.ll_change_photo)
    LinearLayout llChangePhoto;
    @BindView(R.id.ll_sticker)
    LinearLayout llSticker;
    @BindView(R.id.ll_pattern)
    LinearLayout llPattern;

    @BindView(R.id.ll_rotate)
    LinearLayout llRotate;
    private LoadingDialog loadingDialog;
    @BindView(R.id.llSeekBarBlur)
    LinearLayout llSeekBarBlur;
    @BindView(R.id.rv_overlay)
    RecyclerView mRvOverlay;
    @BindView(R.id.rv_filter)
    RecyclerView mRvFilter;
    @BindView(R.id.rv_sticker)
    RecyclerView mRvSticker;
    /**
     * Listeners for the corner, inner, outer and rotation bars are attached only when the space
     * panel is opened, so these bars do nothing before that.
     */
    @BindView(R.id.sb_conner)
    SeekBar mSeekBarConner;
    @BindView(R.id.sb_inner)
    SeekBar mSeekBarInner;
    @BindView(R.id.sb_outer)
    SeekBar mSeekBarOuter;
    @BindView(R.id.sb_rotation)
    SeekBar mSeekBarRotation;
    @BindView(R.id.tv_noti)
    TextView mTvNoti;

    /**
     * Target of almost every tool in this activity; initViews sets its layout size to the square
     * stored in templateWidth and templateHeight.
     */
    @BindView(R.id.rounded_layout)
    TemplateView mTemplateView;
    @BindView(R.id.ll_main_adj)
    View mViewAdjust;
    @BindView(R.id.ll_main_fsh)
    View mViewFashion;
    @BindView(R.id.ll_sub_function)
    RelativeLayout mRlSubFunction;

    @BindView(R.id.llSeekBarSharpen)
    LinearLayout llSeekBarSharpen;

    @BindView(R.id.llSeekBarContrast)
    LinearLayout llSeekBarContrast;
    /**
     * Holds the shadow seek bar made by setShadowPick; hideSubFunctions removes all of its
     * children.
     */
    @BindView(R.id.seekbar_layout)
    FrameLayout mSeekBarLayout;
    @BindView(R.id.rl_gradient)
    RelativeLayout rlGradient;
    @BindView(R.id.rv_gradient)
    RecyclerView mRvGradient;
    @BindView(R.id.ll_main_fashion)
    LinearLayout llMainFashion;
    private Dialog extraDialog;
    /**
     * The bitmaps loaded by ImageLoader, in the same order as uris. The same list object is handed
     * to mTemplateView, edits and resets replace entries in place, and onDestroy recycles them
     * all.
     */
    private List<Bitmap> bitmaps;
    /**
     * Set by onProgressChanged for every bar that uses this activity as its listener, then read by
     * onStopTrackingTouch, so it always holds the value of the bar that moved last.
     */
    private int lastProgress;
    /**
     * First back press sets this and shows a toast, and the second press finishes. saveCollage
     * sets it back to false.
     */
    boolean exitPressed = false;
    /**
     * Width and height of the square template area in pixels, computed in initViews and passed as
     * height then width to setTemplate.
     */
    private int templateWidth;
    private int templateHeight;
    /**
     * Passed as the actual argument of getCanvasSize; being nonzero, it selects the larger size
     * for each photo count.
     */
    private int canvasLimit = 960;
    private SaveImageTask saveTask;
    private TemplatePager templatePager;
    private ViewTemplateHorizonList templateList;
    private List<String> paths;
    private List<Uri> uris;
    /**
     * Counts save attempts. When nonzero, the back button finishes at once and skips the
     * double-press exit.
     */
    private int saveCount;
    private boolean saving;
    /**
     * Duration in milliseconds of the slide-in animations for the pattern, space, template and
     * frame panels.
     */
    private int animDuration = 300;
    /**
     * Reapplied in onTemplateSelected, because a new template is set without the shadow state.
     */
    private boolean shadowEnabled = false;
    /**
     * The last frame chosen in the frame panel; onResume applies it to the template again.
     */
    private FrameItem2 frameItem = null;
    private SeekBar shadowSeekBar;
    /**
     * Starting position for a new shadow seek bar (range 0 to 25), so the value persists when the
     * shadow panel is reopened.
     */
    private int shadowProgress = 10;
    /**
     * Mutable copies of the loaded bitmaps, index-aligned with bitmaps; ll_reset restores from
     * here. Static, so the list is shared by every instance of this activity.
     */
    public static List<Bitmap> originalBitmaps;

    /**
     * Handle result của màn Edit: 269 → cập nhật bitmap mới vào list → refresh ảnh đang chọn,
     * 279 → thêm ảnh sticker vào TemplateView.
     */
    private void onPhotoEditResult(ActivityResult result) {
        // Identifies the edited photo by object identity (==) with the selected bitmap, so only
        // the exact bitmap shown in the selected cell is replaced in both lists.
        if (result.getResultCode() == 269) {
            Intent cropIntent = result.getData();
            if (cropIntent != null) {
                try {
                    String string = cropIntent.getStringExtra("path_update");
                    Bitmap updateBitmap = BitmapUtil.loadBitmap(string);
                    if (updateBitmap != null) {
                        if(bitmaps != null){
                            for (int i = 0; i < bitmaps.size(); i++) {
                                if(bitmaps.get(i) == mTemplateView.getSelBitmap()){
                                    bitmaps.set(i,updateBitmap);
                                    // Writing into originalBitmaps too means a later reset goes
                                    // back to this edited version, not to the photo as it was
                                    // first loaded.
                                    originalBitmaps.set(i,updateBitmap);
                                }
                            }

                            mTemplateView.selBitmap = mTemplateView.getSelBitmap();
                            // The cell is first cleared with null and then given the new bitmap,
                            // with false as the second argument, and invalidated so that it
                            // redraws at once.
                            mTemplateView.selectedView.setImageBitmapWithStatKeep(null);
                            mTemplateView.selectedView.updateImageBitmap(updateBitmap, false);
                            mTemplateView.selectedView.invalidate();

                        }
                    } else {
                        Toast.makeText(this, "Photo has problem, try again!!!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (result.getResultCode() == 279) {
            // A 279 result carries no data of its own; the sticker bitmap is read from the
            // application-wide bitmap holder and added on top of the template.
            TreeApplication application = TreeApplication.instance;
            Bitmap stickerBitmap = application.getBitmapHolder().getBitmap();
            mTemplateView.addStickerImage(stickerBitmap);
        }
    }

    /**
     * Handle result OK: nếu đủ điều kiện thời gian → gọi showRateDialog(2).
     */
    private void onRateResult(ActivityResult result) {
        // -1 is Activity.RESULT_OK. All three checks must pass: the TIME_RATE_TREE count is at
        // least 1, at least 300000 ms (five minutes) have passed since TIME_LATER_SHOW_RATE, and
        // the app is not yet rated. For example, a timestamp stored ten minutes earlier gives
        // 600000, which passes the time check.
        if (result.getResultCode() == -1) {
            long time = System.currentTimeMillis() - AdPreferences.getLong(this, "TIME_LATER_SHOW_RATE");
            if (AdPreferences.getInt("TIME_RATE_TREE") >= 1 && time >= 300000L) {
                if (!AdPreferences.isRated(this)) {
                    showRateDialog(2);
                }
            }
        }
    }

    /**
     * Mở màn Share sau khi lưu ảnh thành công.
     */
    private void openShareScreen(String path, boolean flag) {
        // The share screen receives only the saved file path, under the key KEY_PREVIEW.
        Intent intent = new Intent(CollageActivity.this, ShareActivity.class);
        intent.putExtra("KEY_PREVIEW", path);
        startActivity(intent);
    }
    /**
     * Any dialog still tracked in loadingDialog is first taken out through a transaction from
     * getSupportFragmentManager().l(), with o, g(null) and h, so that only one loading dialog is
     * held. A new one then gets the loading string under noti_text through B1 and is passed to e2
     * with the tag process.
     */
    protected void showLoadingDialog() {
        try {
            LoadingDialog ld = loadingDialog;
            if (ld != null) {
                FragmentTransaction t = getSupportFragmentManager().l();
                t.o(ld);
                t.g(null);
                t.h();
                loadingDialog = null;
            }
            loadingDialog = new LoadingDialog();
            Bundle b = new Bundle();
            b.putString("noti_text", getResources().getString(R.string.loading));
            loadingDialog.B1(b);
            loadingDialog.e2(getSupportFragmentManager(), "process");
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }


    /**
     * Safe to call repeatedly: the field is cleared after the first call, so later calls from
     * onPhotosLoaded, onLoadFinished or onDestroy find null and do nothing.
     */
    protected void dismissLoadingDialog() {
        try {
            DialogFragment ld = loadingDialog;
            if (ld != null) {
                ld.T1();
                FragmentTransaction t = getSupportFragmentManager().l();
                t.o(ld);
                t.g(null);
                t.h();
                loadingDialog = null;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }


    /**
     * Removes the highlight from all sixteen tool buttons; each tool branch in commonClick calls
     * this first and then highlights its own button.
     */
    private void clearSelections() {
        llChangePhoto.setSelected(false);
        llSwap.setSelected(false);
        llReset.setSelected(false);
        llEffect.setSelected(false);
        llRotate.setSelected(false);
        llFlip.setSelected(false);
        llContrast.setSelected(false);
        llOverlay.setSelected(false);
        llBlur.setSelected(false);
        llSharpen.setSelected(false);
        llTemplate.setSelected(false);
        llFashion.setSelected(false);
        llSpace.setSelected(false);
        llPattern.setSelected(false);
        llSticker.setSelected(false);
        llFrame.setSelected(false);
    }

    /**
     * Returns the bottom area to a neutral state: both toolbars become invisible, every sub-panel,
     * list, seek bar row and notice is hidden, and dynamically added panels are detached.
     */
    private void hideSubFunctions() {
        mViewFunctionTwo.setVisibility(View.INVISIBLE);
        mViewFunctionOne.setVisibility(View.INVISIBLE);
        mViewFashion.setVisibility(View.GONE);
        mViewAdjust.setVisibility(View.GONE);
        mRvFilter.setVisibility(View.GONE);
        llSeekBarContrast.setVisibility(View.GONE);
        llSeekBarBlur.setVisibility(View.GONE);
        llSeekBarSharpen.setVisibility(View.GONE);
        mRvOverlay.setVisibility(View.GONE);
        mTvNoti.setVisibility(View.GONE);
        mRlSubFunction.setVisibility(View.GONE);
        // Releasing and nulling templateList makes the next ll_template click build a new list. A
        // failing release is logged and the field is then left unchanged.
        if (templateList != null){
            try {
                templateList.release();
                templateList = null;
            }
            catch (Exception e){
                Log.e(TAG, e.getMessage());
            }
        }
        // Removes the background, template list and frame views from the sub-function area, and
        // the shadow seek bar from mSeekBarLayout. shadowSeekBar itself still points at the
        // removed bar until setShadowPick replaces it.
        mRlSubFunction.removeAllViews();
        mSeekBarLayout.removeAllViews();

    }

    /**
     * Two-step exit: the first call only sets exitPressed and shows the exit toast, and any later
     * call finishes the activity unless saveCollage has reset the flag in between.
     */
    private void handleExit() {
        if (!exitPressed) {
            exitPressed = true;
            Toast.makeText(this, getString(R.string.exit_app), Toast.LENGTH_SHORT).show();
            return;
        }
        finish();
    }

    /**
     * Setup Template ban đầu — tạo TemplatePager và render TemplateView.
     */
    private void setupTemplate() {
        // Fallback when neither initViews (more than one photo) nor onPhotosLoaded (one photo with
        // a valid size) created a pager; this one is built from the photo count alone.
        if (templatePager == null) {
            this.templatePager = new TemplatePager(this, bitmaps.size());
        }
        // The first template of the pager is used as the starting layout.
        TemplateItem templateRes = templatePager.getTemplate(0);
        if (templateRes == null) {
            new HashMap().put("TemplateResIsNull", "TemplateResIsNull_" + bitmaps.size());
        }
        // Needs both a template and at least one bitmap. visibleCount and the template are set
        // before the bitmaps are handed over.
        if (templateRes != null && bitmaps.size() > 0) {
            this.mTemplateView.visibleCount = bitmaps.size();
            this.mTemplateView.setTemplate(templateRes, this.templateHeight, this.templateWidth);
            this.mTemplateView.setBitmapList(bitmaps);
            this.mTemplateView.setBitmaps(bitmaps, true);
        }
    }


    /**
     * Forwards the preset filter index chosen in the filter list to the selected photo in the
     * template.
     */
    @Override
    public void applyPresetFilter(int i) {
        this.mTemplateView.applyPresetFilter(i);
    }

    @Override
    protected void initViews() {

        // Gives saveCollage to showSavePopup as the action to run.
        showSavePopup(getString(R.string.collage_saved), () -> {
            saveCollage();
        });

        if (AppConfig.isToolbarVisible) {
            mViewFunctionTwo.setVisibility(View.VISIBLE);
            mViewFunctionOne.setVisibility(View.INVISIBLE);
        }
        // The key_list_path extra is read without a null check, and each string is parsed into a
        // Uri in the same order.
        this.paths = getIntent().getStringArrayListExtra("key_list_path");
        this.uris = new ArrayList<>();
        for (int i = 0; i < this.paths.size(); i++) {
            this.uris.add(Uri.parse(this.paths.get(i)));
        }
        // With one photo no pager is made here; onPhotosLoaded builds one from that photo's
        // dimensions, or setupTemplate falls back to a default.
        if (this.uris.size() > 1) {
            this.templatePager = new TemplatePager(this, uris.size());
        }

        mSeekBarContrast.setOnSeekBarChangeListener(this);
        mSeekBarBlur.setOnSeekBarChangeListener(this);
        mSeekBarSharpen.setOnSeekBarChangeListener(this);

        // Touching a photo cell switches to the per-photo toolbar (function one) and hides the
        // sub-panel, the notice and the sticker list.
        this.mTemplateView.selectionCallback = new TemplateTouchListener() {
            @Override
            public void onTemplateTouched(View view, String name) {
                mViewFunctionOne.setVisibility(View.VISIBLE);
                mViewFunctionTwo.setVisibility(View.INVISIBLE);
                mRlSubFunction.setVisibility(View.INVISIBLE);
                mTvNoti.setVisibility(View.GONE);
                mRvSticker.setVisibility(View.GONE);
            }
        };
        // After a swap the swap hint is shown, except when exactly one path was given, since a
        // single photo has nothing to swap with.
        this.mTemplateView.touchCallback = new SwapListener() {
            @Override
            public void onSwapped(View view, int pos, String name) {
                mTvNoti.setText(getString(R.string.swap_image));
                if (paths != null){
                    if (paths.size() != 1)
                        mTvNoti.setVisibility(View.VISIBLE);
                }
            }
        };
        // The available height is the screen height minus 175 dp, converted to pixels. Adding 0.5f
        // to an int and truncating gives the same int, so wi equals the screen width.
        int height = DimenUtil.dpToPx(this, ((float) DimenUtil.getScreenHeightDp(this) - 175));
        int i = DimenUtil.getScreenWidth(this);
        int wi = (int) (i + 0.5f);
        // The template area is always a square: its side is the screen width when the available
        // height is larger, otherwise the available height. For example, a 1080 px wide screen
        // with 1640 px available gives 1080 by 1080, while 2000 px wide with 900 px available
        // gives 900 by 900.
        if (height > wi) {
            ConstraintLayout.LayoutParams layoutParam4 = (ConstraintLayout.LayoutParams) this.mTemplateView.getLayoutParams();
            layoutParam4.width = i;
            layoutParam4.height = wi;
            templateWidth = i;
            templateHeight = wi;
            // Ends initViews here; the lines below run only in the second case.
            return;
        }
        ConstraintLayout.LayoutParams layoutParam5 = (ConstraintLayout.LayoutParams) this.mTemplateView.getLayoutParams();
        layoutParam5.width = (int) (height + 0.5f);
        layoutParam5.height = height;
        templateWidth = (int) (height + 0.5f);
        templateHeight = height;


    }

    /**
     * Vẽ TemplateView hiện tại ra bitmap để lưu.
     */
    private Bitmap captureTemplate() {
        // Uses the view's current laid-out size. Before layout, width or height is 0,
        // Bitmap.createBitmap then throws IllegalArgumentException, and saveCollage catches it.
        int width = mTemplateView.getWidth();
        int height = mTemplateView.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mTemplateView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Bỏ chọn sticker/ảnh đang chọn rồi lưu ảnh collage trong background.
     */
    private void saveCollage() {
        // Saving resets the exit flag, so the next back press shows the toast again.
        exitPressed = false;
        // Deselects stickers and hides the selection rectangle and long-click mode before capture,
        // so no selection marks are drawn into the saved image.
        if (mTemplateView.stickerCanvas != null) {
            mTemplateView.stickerCanvas.deselectAll();
            mTemplateView.stickerCanvas.invalidate();
        }
        if (mTemplateView.selectedView != null) {
            mTemplateView.selectedView.setDrowRectangle(false);
            mTemplateView.selectedView.setDrowRectangle(false);
            mTemplateView.selectedView.setlongclickEnable(false);
        }
        // Incremented before the capture, so it also counts attempts whose capture or task start
        // throws.
        saveCount++;
        try {
            saving = true;
            Bitmap bitmap = captureTemplate();
            saveTask = new SaveImageTask(bitmap, this);
            saveTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onImageSaved(String pathSaved) {
        // Called when SaveImageTask finishes: it hides the progress dialog, then opens the share
        // screen with the saved path through the callback of PermissionManager.
        dismissProgressDialog();
        PermissionManager.INSTANCE.request(this, flag -> openShareScreen(pathSaved, flag));
    }

    @Override
    public void onProcessStart() {
        // Called when the save task begins, to show the progress dialog.
        showProgressDialog();
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.collage_activity;
    }

    @Override
    protected void initData() {
        // The banner is made only when the app_pro preference is false; otherwise the container is
        // removed from the layout.
        if (!AdPreferences.getBoolean("app_pro")) {
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.banner_ads));
            adContainerView.addView(adView);
            loadBannerAd(adView);
        } else {
            adContainerView.setVisibility(View.GONE);
        }

        // Uses the uris built in initViews, so initViews must have run first. The target size
        // comes from getCanvasSize with canvasLimit and the photo count, and the results come back
        // through PhotoLoadCallback.
        ImageLoader.loadBitmaps(
                this.uris,
                getCanvasSize(canvasLimit, uris.size()),
                new CollageActivity.PhotoLoadCallback()
        );
    }

    @Override
    protected void onPhotoPicked(String path) {

    }

    /**
     * Receives ImageLoader's lifecycle: the start shows the loading dialog, and both the loaded
     * photos and the finish dismiss it.
     */
    private class PhotoLoadCallback implements PhotoLoadListener {
        @Override
        public void onLoadStarted() {
            showLoadingDialog();
        }

        @Override
        public void onPhotosLoaded(final List<Bitmap> bitmapList) {
            bitmaps = bitmapList;
            // A fresh static list is filled with mutable copies made by Bitmap.copy(config, true).
            // They are separate objects, so later in-place edits of bitmaps leave the reset source
            // untouched.
            originalBitmaps = new ArrayList<>();
            for (int i = 0; i < bitmaps.size(); i++) {
                originalBitmaps.add(bitmaps.get(i).copy(bitmaps.get(i).getConfig(), true));
            }
            // The template view receives the copies as its pending bitmaps, not the working list.
            mTemplateView.pendingBitmaps = originalBitmaps;
            // With no photos, a toast is shown and the template is never set up; the loading
            // dialog is then left for onLoadFinished to dismiss.
            if (bitmaps.size() < 1) {
                ToastUtils.makeText(
                        CollageActivity.this,
                        getResources().getString(R.string.no_image),
                        Toast.LENGTH_SHORT
                ).show();
                return;
            }

            // A single photo gets a pager built from its own size. For example, a 960 by 720
            // bitmap gives TemplatePager(this, 1, 960, 720). A null or zero-width bitmap leaves
            // templatePager as it is, and setupTemplate then creates a default pager.
            if (bitmaps.size() == 1) {
                if (bitmapList.get(0) == null || bitmapList.get(0).getWidth() <= 0) {
                    bitmaps.size();
                } else {
                    templatePager = new TemplatePager(
                            CollageActivity.this,
                            bitmaps.size(),
                            bitmapList.get(0).getWidth(),
                            bitmapList.get(0).getHeight()
                    );
                }
            }

            // The dialog is dismissed only if setupTemplate does not throw; otherwise the error is
            // logged and onLoadFinished still dismisses the dialog.
            try {
                setupTemplate();
                dismissLoadingDialog();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }

        @Override
        public void onLoadFinished() {
            dismissLoadingDialog();
        }
    }

    /**
     * Chooses the load size from the photo count: more photos get a smaller size, and a nonzero
     * actual selects the larger value of each pair. For example, actual 960 with 3 photos returns
     * 700, and actual 0 with 3 photos returns 500. A count of 0 or above 9 returns 612.
     */
    public int getCanvasSize(int actual, int size) {
        switch (size) {
            case 1:
                return actual != 0 ? 960 : 800;
            case 2:
                return actual != 0 ? 800 : 600;
            case 3:
                return actual != 0 ? 700 : 500;
            case 4:
                return actual != 0 ? 600 : 400;
            case 5:
                return actual != 0 ? 520 : 340;
            case 6:
                return actual != 0 ? 460 : 300;
            case 7:
                return actual != 0 ? 450 : 300;
            case 8:
                return actual != 0 ? 430 : 280;
            case 9:
                return actual != 0 ? 400 : 260;
        }
        return 612;
    }

    /**
     * Handler trung tâm cho hầu hết các nút bấm trong Collage_Activity.
     * Dispatch theo view.getId().
     */
    public void commonClick(View view) {

        // Dispatches on the clicked view's id. Most branches clear highlights, hide open panels,
        // show one toolbar and then open their own panel.
        switch (view.getId()) {
            case R.id.fl_back_collage:
                // After at least one save attempt, back finishes at once; otherwise the two-step
                // exit applies.
                if (saveCount != 0) {
                    finish();
                    return;
                } else {
                    handleExit();
                }
                return;
            case R.id.fl_save_collage:
                requestSave();
                return;
            // The picker is launched with is_start set to 496, and its result comes back through
            // onPhotoEditResult.
            case R.id.ll_change_photo:
                clearSelections();
                mViewFunctionOne.setVisibility(View.VISIBLE);
                Intent intent1 = new Intent(this, NewPhotoPickerActivity.class);
                intent1.putExtra("is_start", 496);
                editLauncher.launch(intent1);
                break;
            // A new background picker is added on each click and slides up from 120 dp below;
            // choices come back through onNewBgItemClick.
            case R.id.ll_pattern:
                clearSelections();
                hideSubFunctions();
                llPattern.setSelected(true);
                mViewFunctionTwo.setVisibility(View.VISIBLE);
                mRlSubFunction.setVisibility(View.VISIBLE);
                CollageBackgroundView collageBackgroundView = new CollageBackgroundView(this, null);
                TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, DimenUtil.dpToPx(this, 120.0f), 0.0f);
                animation.setDuration((long) animDuration);
                mRlSubFunction.addView(collageBackgroundView);
                collageBackgroundView.setOnNewBgItemClickListener(this);
                collageBackgroundView.startAnimation(animation);
                break;
            case R.id.ll_overlay:
                clearSelections();
                llOverlay.setSelected(true);
                hideSubFunctions();
                mViewFunctionOne.setVisibility(View.VISIBLE);
                mRvOverlay.setVisibility(View.VISIBLE);
                // The overlay list slides up from 50 px and uses a horizontal LinearLayoutManager
                // (orientation 0).
                Animation animSlideUp = new TranslateAnimation(0.0f, 0.0f, 50.0f, 0.0f);
                animSlideUp.setDuration(300L);
                mRvOverlay.startAnimation(animSlideUp);
                OverlayAdapter overlayAdapter = new OverlayAdapter(this);
                mRvOverlay.setHasFixedSize(true);
                mRvOverlay.setLayoutManager(new LinearLayoutManager(this, 0, false));
                mRvOverlay.setAdapter(overlayAdapter);
                overlayAdapter.notifyDataSetChanged();
                // Clears the selection in the template while the overlay list is open.
                mTemplateView.selectItem(AppConfig.noSelection);
                break;

            case R.id.ll_text:
                clearSelections();
                hideSubFunctions();
                mViewFunctionTwo.setVisibility(View.VISIBLE);
                Intent intent = new Intent(CollageActivity.this, TextActivity.class);
                editLauncher.launch(intent);
                break;
            // Stores a mutable copy of the selected bitmap in resultBitmap before rotating the
            // selected photo by 90 degrees. The same copy step comes before swap, flip, effect,
            // sharpen, blur and contrast, and it needs selBitmap to be set.
            case R.id.ll_rotate:
                clearSelections();
                llRotate.setSelected(false);
                hideSubFunctions();
                mViewFunctionOne.setVisibility(View.VISIBLE);
                mTemplateView.selectItem(AppConfig.noSelection);
                mTemplateView.resultBitmap = null;
                Bitmap bitmap = mTemplateView.selBitmap;
                mTemplateView.resultBitmap = bitmap.copy(bitmap.getConfig(), true);
                mTemplateView.rotateSelected(90.0f);
                break;
            // Shows the swap hint and calls activateItem with noSelection after storing the
            // resultBitmap copy.
            case R.id.ll_swap:
                clearSelections();
                llSwap.setSelected(true);
                hideSubFunctions();
                mTvNoti.setVisibility(View.VISIBLE);
                mViewFunctionOne.setVisibility(View.VISIBLE);
                mTemplateView.selectItem(AppConfig.noSelection);
                mTemplateView.resultBitmap = null;
                Bitmap bitmap1 = mTemplateView.selBitmap;
                mTemplateView.resultBitmap = bitmap1.copy(bitmap1.getConfig(), true);
                mTemplateView.activateItem(AppConfig.noSelection);
                break;
            // Flip is done through flipAndRotate with 180 degrees, on the selected photo, after
            // the resultBitmap copy.
            case R.id.ll_flip:
                clearSelections();
                mViewFunctionOne.setVisibility(View.VISIBLE);
                llFlip.setSelected(true);
                hideSubFunctions();
                mTemplateView.selectItem(AppConfig.noSelection);
                mTemplateView.resultBitmap = null;
                Bitmap bitmap3 = mTemplateView.selBitmap;
                mTemplateView.resultBitmap = bitmap3.copy(bitmap3.getConfig(), true);
                mTemplateView.flipAndRotate(180.0f);
                break;
            // Opens the filter list for the selected photo. The adapter's listener is this
            // activity, so a chosen preset reaches applyPresetFilter.
            case R.id.ll_effect:
                mTemplateView.selectItem(AppConfig.noSelection);
                clearSelections();
                llEffect.setSelected(true);
                hideSubFunctions();
                mViewFunctionOne.setVisibility(View.VISIBLE);
                mRvFilter.setVisibility(View.VISIBLE);
                mTemplateView.resultBitmap = null;
                Bitmap bitmap4 = mTemplateView.selBitmap;
                mTemplateView.resultBitmap = bitmap4.copy(bitmap4.getConfig(), true);
                mTemplateView.selectedView.setlongclickEnable(true);
                Animation animSlideUp2 = new TranslateAnimation(0.0f, 0.0f, 50.0f, 0.0f);
                animSlideUp2.setDuration(300L);
                mRvFilter.startAnimation(animSlideUp2);
                FilterAdapter filterAdapter = new FilterAdapter(this);
                mRvFilter.setHasFixedSize(true);
                mRvFilter.setLayoutManager(new LinearLayoutManager(this, 0, false));
                mRvFilter.setAdapter(filterAdapter);
                filterAdapter.notifyDataSetChanged();
                filterAdapter.setListener(this);
                break;
            case R.id.ll_close:
                clearSelections();
                hideSubFunctions();
                mViewFunctionTwo.setVisibility(View.VISIBLE);
                break;
            // Shows the sharpen bar; its value is applied only on release in onStopTrackingTouch.
            case R.id.ll_sharpen:
                mTemplateView.selectItem(AppConfig.noSelection);
                clearSelections();
                llSharpen.setSelected(true);
                hideSubFunctions();
                mViewFunctionOne.setVisibility(View.VISIBLE);
                llSeekBarSharpen.setVisibility(View.VISIBLE);
                mTemplateView.selectedView.setlongclickEnable(true);
                mTemplateView.resultBitmap = null;
                Bitmap bitmap6 = mTemplateView.selBitmap;
                mTemplateView.resultBitmap = bitmap6.copy(bitmap6.getConfig(), true);
                Animation animSlideUp3 = new TranslateAnimation(0.0f, 0.0f, 50.0f, 0.0f);
                animSlideUp3.setDuration(300L);
                mSeekBarSharpen.startAnimation(animSlideUp3);
                break;
            // Shows the blur bar; on release the selected bitmap and lastProgress are passed to
            // applyEffect.
            case R.id.ll_blur:
                mTemplateView.selectItem(AppConfig.noSelection);
                clearSelections();
                llBlur.setSelected(true);
                hideSubFunctions();
                mViewFunctionOne.setVisibility(View.VISIBLE);
                llSeekBarBlur.setVisibility(View.VISIBLE);
                mTemplateView.resultBitmap = null;
                Bitmap bitmap7 = mTemplateView.selBitmap;
                mTemplateView.resultBitmap = bitmap7.copy(bitmap7.getConfig(), true);
                Animation animSlideUp4 = new TranslateAnimation(0.0f, 0.0f, 50.0f, 0.0f);
                animSlideUp4.setDuration(300L);
                mSeekBarBlur.startAnimation(animSlideUp4);
                mTemplateView.selectedView.setlongclickEnable(true);
                break;

            // Shows the contrast bar; on release lastProgress is passed to applyLevel.
            case R.id.ll_contrast:
                mTemplateView.selectItem(AppConfig.noSelection);
                clearSelections();
                llContrast.setSelected(true);
                hideSubFunctions();
                llSeekBarContrast.setVisibility(View.VISIBLE);
                mViewFunctionOne.setVisibility(View.VISIBLE);
                mTemplateView.resultBitmap = null;
                Bitmap bitmap8 = mTemplateView.selBitmap;
                mTemplateView.resultBitmap = bitmap8.copy(bitmap8.getConfig(), true);
                mTemplateView.selectedView.setlongclickEnable(true);
                Animation animSlideUp5 = new TranslateAnimation(0.0f, 0.0f, 50.0f, 0.0f);
                animSlideUp5.setDuration(300L);
                mSeekBarContrast.startAnimation(animSlideUp5);
                break;
            // Finds the selected bitmap by identity and puts its loaded copy back at the same
            // index in bitmaps and in selBitmap, then redraws the selected cell. If the selected
            // bitmap is not in the list, only the redraw runs.
            case R.id.ll_reset:
                clearSelections();
                llReset.setSelected(true);
                hideSubFunctions();
                mViewFunctionOne.setVisibility(View.VISIBLE);
                for (int i = 0; i < bitmaps.size(); i++) {
                    if(bitmaps.get(i) == mTemplateView.getSelBitmap()){
                        bitmaps.set(i,originalBitmaps.get(i));
                        mTemplateView.selBitmap = originalBitmaps.get(i);
                    }
                }
                mTemplateView.selBitmap = mTemplateView.getSelBitmap();
                mTemplateView.selectedView.setImageBitmapWithStatKeep(null);
                mTemplateView.selectedView.updateImageBitmap(mTemplateView.selBitmap, false);
                mTemplateView.selectedView.invalidate();
                break;
            // Opens the fashion panel (shadow, gradient and color options) with the
            // bottom_to_up_anim animation.
            case R.id.ll_fashion:
                clearSelections();
                llFashion.setSelected(true);
                hideSubFunctions();
                mViewFunctionTwo.setVisibility(View.VISIBLE);
                if (mViewFashion.isShown()) {
                    mViewFashion.setVisibility(View.GONE);
                    break;
                } else {
                    mViewFashion.setVisibility(View.VISIBLE);
                    Animation setGone = AnimationUtils.loadAnimation(this, R.anim.bottom_to_up_anim);
                    mViewFashion.startAnimation(setGone);
                    break;
                }
            // The sticker picker is a StickerFragment placed in the main_collage container. This
            // activity implements its OnStickerListener, and onStickerStream adds the decoded
            // sticker.
            case R.id.ll_sticker:
                clearSelections();
                hideSubFunctions();
                getSupportFragmentManager().l().b(R.id.main_collage, StickerFragment.newInstance()).g(null).h();
                mViewFunctionTwo.setVisibility(View.VISIBLE);
                llSticker.setSelected(true);
                break;
            // The adjust panel slides up from 320 px, and its four bars get this activity as their
            // listener only from this point.
            case R.id.ll_space:
                clearSelections();
                llSpace.setSelected(true);
                TranslateAnimation setSpace = new TranslateAnimation(0.0f, 0.0f, 320.0f, 0.0f);
                setSpace.setDuration((long) animDuration);
                mViewAdjust.startAnimation(setSpace);
                hideSubFunctions();
                mViewAdjust.setVisibility(View.VISIBLE);
                mViewFunctionTwo.setVisibility(View.VISIBLE);
                mSeekBarInner.setOnSeekBarChangeListener(this);
                mSeekBarOuter.setOnSeekBarChangeListener(this);
                mSeekBarRotation.setOnSeekBarChangeListener(this);
                mSeekBarConner.setOnSeekBarChangeListener(this);
                break;
            // Tapping the main collage area closes any open panel and returns to the main toolbar.
            case R.id.main_collage:
                hideSubFunctions();
                mViewFunctionTwo.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_template:
                clearSelections();
                llTemplate.setSelected(true);
                // Acts as a toggle: when a list is already open, hideSubFunctions releases it and
                // nothing new is built.
                if (templateList != null) {
                    hideSubFunctions();
                    mViewFunctionTwo.setVisibility(View.VISIBLE);
                    break;
                } else {
                    hideSubFunctions();
                    mViewFunctionTwo.setVisibility(View.VISIBLE);
                    mRlSubFunction.setVisibility(View.VISIBLE);
                    templateList = new ViewTemplateHorizonList(this, null);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) templateList.getLayoutParams();
                    // The list is 60 dp tall and slides up from exactly its own height, so it
                    // starts just out of view.
                    int height = DimenUtil.dpToPx(this, 60.0f);
                    if (layoutParams == null) {
                        layoutParams = new RelativeLayout.LayoutParams(-1, height);
                    }
                    templateList.setLayoutParams(layoutParams);
                    TranslateAnimation setTemplate = new TranslateAnimation(0.0f, 0.0f, (float) height, 0.0f);
                    setTemplate.setDuration((long) animDuration);
                    mRlSubFunction.addView(templateList);
                    try {
                        // Setup failures are logged under onTemplateItemClicked; the list stays
                        // attached to the panel even then.
                        templateList.setManager(templatePager);
                        templateList.setOnTemplateChangedListener(this);
                        templateList.startAnimation(setTemplate);
                    } catch (Exception e1) {
                        Log.e("onTemplateItemClicked", e1.toString());
                    }
                    break;
                }
            // A new frame picker is built on each click, 56 dp tall, and slides up from its own
            // height.
            case R.id.ll_frame:
                hideSubFunctions();
                clearSelections();
                llFrame.setSelected(true);
                mViewFunctionTwo.setVisibility(View.VISIBLE);
                mRlSubFunction.setVisibility(View.VISIBLE);
                ViewTemplateFrame templateFrame = new ViewTemplateFrame(this, null);
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) templateFrame.getLayoutParams();
                int a2 = DimenUtil.dpToPx(this, 56.0f);
                if (layoutParams2 == null) {
                    layoutParams2 = new RelativeLayout.LayoutParams(-1, a2);
                }
                templateFrame.setLayoutParams(layoutParams2);
                TranslateAnimation setFrame = new TranslateAnimation(0.0f, 0.0f, (float) a2, 0.0f);
                setFrame.setDuration((long) animDuration);
                mRlSubFunction.addView(templateFrame);
                templateFrame.setOnTemplateFrameSeletorListener(new ViewTemplateFrame.OnTemplateFrameSelectorListener() {
                    @Override
                    public void onFrameSelected(BackgroundItem backgroundItem) {
                        // A null selection is ignored. Otherwise the item is cast to FrameItem2,
                        // applied, and kept in frameItem for onResume.
                        if (backgroundItem != null) {
                            frameItem = (FrameItem2) backgroundItem;
                            mTemplateView.applyFrameEffect(frameItem);
                        }
                    }
                });
                templateFrame.startAnimation(setFrame);
                break;
        }
    }

    @Override
    public void onGradientSelected(int colorIndex) {
        // colorIndex picks a color array from AppConfig.gradientColors, drawn top to bottom as the
        // template background.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, AppConfig.gradientColors[colorIndex]);
        mTemplateView.setViewGradientBackground(gd);

    }


    @Override
    public void onStickerStream(InputStream inputStream) {
        // BitmapFactory.decodeStream returns null for a stream it cannot decode, and that value is
        // passed to addSticker as it is.
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        mTemplateView.addSticker(bitmap);
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // Records every change for onStopTrackingTouch; the four adjust bars also act right away,
        // below.
        lastProgress = progress;

        switch (seekBar.getId()) {
            case R.id.sb_conner:
                // Progress is read as dp for the corner radius, so progress 8 becomes 8 dp
                // converted to pixels.
                mTemplateView.setCornerRadius(DimenUtil.dpToPx(this, (float) progress));
                break;
            case R.id.sb_inner:
                // The inner bar sets the first border and twice its value in the second slot, with
                // -1 in the third. For example, progress 4 gives relayout(4, 8, -1). The current
                // rotation is applied again after the relayout.
                int innerBorder = progress;
                int outerBorder = progress * 2;
                mTemplateView.relayout(innerBorder, outerBorder, -1);
                mTemplateView.setRotationDegree(mTemplateView.getRotaitonDegree());
                break;
            case R.id.sb_outer:
                // innerBorder is the variable declared in the previous case, valid here because
                // switch cases share one scope. Progress 4 gives relayout(4, -1, 8).
                innerBorder = progress;
                mTemplateView.relayout(innerBorder, -1, innerBorder * 2);
                mTemplateView.setRotationDegree(mTemplateView.getRotaitonDegree());
                break;
            case R.id.sb_rotation:
                // Khoảng 13..17 được hút về 15 (góc 0)
                int degree = progress >= 13 && progress <= 17 ? 15 : progress;
                // Progress is shifted by 15, so progress 15 means 0 degrees, progress 20 means 5
                // degrees and progress 10 means -5 degrees; any value from 13 to 17 gives 0.
                mTemplateView.setRotationDegree(degree - 15);

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the stored frame and the background on every resume, and the rotation only
        // once photos are loaded and a pager exists.
        if (frameItem != null) {
            mTemplateView.applyFrameEffect(frameItem);
        }
        mTemplateView.applyBackgroundDrawable();
        if (this.bitmaps != null && this.templatePager != null) {
            mTemplateView.setRotationDegree(mTemplateView.getRotaitonDegree());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so overlay events are received only
        // while the activity is started.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        // Applies the effect once per drag, using the last progress value, when the finger is
        // lifted from the bar.
        switch (seekBar.getId()) {
            case R.id.sb_contrast:
                this.mTemplateView.applyLevel(this.lastProgress);
                return;
            case R.id.sb_blur:
                mTemplateView.applyEffect(mTemplateView.getSelBitmap(), lastProgress);
                break;
            case R.id.sb_sharpen:
                this.mTemplateView.applyStyleBitmap(this.lastProgress);
                return;
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void overlayEvent(Integer ssEvent) {
        // Event 0 sets the blank drawable, and any other value indexes AppConfig.overlayResIds.
        // Entry 0 of that array is therefore never used here.
        if (ssEvent == 0) {
            mTemplateView.setResourceBitmap(R.drawable.blank);
        } else {
            mTemplateView.setResourceBitmap(AppConfig.overlayResIds[ssEvent]);
        }
    }

    @Override
    public void onTemplateSelected(Bitmap bitmap, BackgroundItem backgroundItem) {
        // The item is cast to TemplateItem and set with the stored square size. Rotation is reset
        // to 0 and the current shadow flag is applied again to the new template.
        TemplateItem templateItem = (TemplateItem) backgroundItem;
        mTemplateView.setTemplate(templateItem, templateHeight, templateWidth);
        mTemplateView.setRotationDegree(0);
        mTemplateView.setShadow(shadowEnabled);
    }

    @Override
    public void onNewBgItemClick(BackgroundItem item, int position) {
        // A ColorBackground sets a plain color. For an ImageBackground, a new ImageBackground is
        // built from the item cast to PhotoItem, copying its image, its load source (ASSERT or
        // CACHE only) and its scale mode (TITLE or SCALE only). Other values keep the new object's
        // defaults, and the result goes to setItem with slot 1.
        if (item instanceof ColorBackground) {
            ColorBackground colorBackground = (ColorBackground) item;
            mTemplateView.setBackgroundColor(colorBackground.getColor());
        } else if (item instanceof ImageBackground) {
            PhotoItem photoItem = (PhotoItem) item;
            ImageBackground background = new ImageBackground();
            background.setContext(this);
            background.setImage(photoItem.getImage());
            if (photoItem.getLoadSource() == BackgroundItem.LoadSource.ASSERT) {
                background.setLoadSource(BackgroundItem.LoadSource.ASSERT);
            } else if (photoItem.getLoadSource() == BackgroundItem.LoadSource.CACHE) {
                background.setLoadSource(BackgroundItem.LoadSource.CACHE);
            }

            if (photoItem.getScaleMode() == PhotoItem.ScaleMode.TITLE) {
                background.setScaleMode(PhotoItem.ScaleMode.TITLE);
            } else if (photoItem.getScaleMode() == PhotoItem.ScaleMode.SCALE) {
                background.setScaleMode(PhotoItem.ScaleMode.SCALE);
            }
            mTemplateView.setItem(1, background);
        }
    }

    @OnClick
    void resetPick() {
        // Turns the shadow off and sets a white background.
        shadowEnabled = false;
        mTemplateView.setShadow(shadowEnabled);
        mTemplateView.setBackgroundColor(Color.WHITE);

    }

    @OnClick
    void returnGradient() {
        // Swaps the gradient list back for the main fashion panel.
        rlGradient.setVisibility(View.GONE);
        llMainFashion.setVisibility(View.VISIBLE);
    }

    @OnClick
    void setGradientPick() {
        // Replaces the main fashion panel with a horizontal gradient list; picks come back through
        // onGradientSelected.
        rlGradient.setVisibility(View.VISIBLE);
        llMainFashion.setVisibility(View.GONE);
        mRvGradient.setHasFixedSize(true);
        mRvGradient.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        GradientAdapter gradientAdapter = new GradientAdapter(this);
        mRvGradient.setAdapter(gradientAdapter);
        gradientAdapter.notifyDataSetChanged();
        gradientAdapter.setListener(this);
    }

    @OnClick
    void setShadowPick() {
        // Any earlier shadow bar is removed before a new one is made, so at most one is kept in
        // mSeekBarLayout by this method.
        shadowEnabled = true;
        if (shadowSeekBar != null) {
            shadowSeekBar.destroyDrawingCache();
            mSeekBarLayout.removeView(shadowSeekBar);
            shadowSeekBar = null;
        }
        mViewFashion.setVisibility(View.GONE);

        shadowSeekBar = new SeekBar(this);
        // Range 0 to 25, starting at the stored shadowProgress (10 at first). Each change is
        // stored and passed at once to setShadowValue.
        shadowSeekBar.setMax(25);
        shadowSeekBar.setProgress(shadowProgress);

        shadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                shadowProgress = i;
                mTemplateView.setShadowValue(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shadowSeekBar.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(-1, -2);
        }
        // The index check only adds the bar when it is not already a child of mSeekBarLayout.
        if (mSeekBarLayout.indexOfChild(shadowSeekBar) < 0) {
            mSeekBarLayout.addView(shadowSeekBar, params);
        }
        // The shadow is switched on after the bar is in place, using the stored shadow value.
        mTemplateView.setShadow(shadowEnabled);

    }


    @Override
    public void onBackPressed() {
        // Back goes through the two-step exit, even after a save. This differs from the back
        // button in commonClick, which finishes at once once saveCount is nonzero.
        handleExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Cancels a running save, closes the dialogs, detaches the template's listeners and
            // frees its bitmaps before the activity's own bitmaps are recycled.
            if (this.saveTask != null) {
                this.saveTask.cancel(true);
                this.saveTask = null;
            }

            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }

            if (this.extraDialog != null) {
                this.extraDialog.dismiss();
                this.extraDialog = null;
            }
            dismissLoadingDialog();
            this.mTemplateView.clearListeners();
            this.mTemplateView.releaseBitmaps();
            // The isRecycled check lets a bitmap appear in both the view's list and bitmaps and
            // still be recycled only once.
            if (mTemplateView.bitmapList != null) {
                for (int i = 0; i < mTemplateView.bitmapList.size(); i++) {
                    Bitmap b = mTemplateView.bitmapList.get(i);
                    if (b != null && !b.isRecycled()) {
                        b.recycle();
                    }
                }
            }
            if (bitmaps != null) {
                for (int i = 0; i < bitmaps.size(); i++) {
                    Bitmap b = bitmaps.get(i);
                    if (b != null && !b.isRecycled()) {
                        b.recycle();
                    }
                }
                // The list is cleared and the field nulled, so later code sees no bitmaps instead
                // of recycled ones.
                bitmaps.clear();
                bitmaps = null;
            }

            // Releases the template list and detaches the dynamic panels; any exception in this
            // teardown is printed and not rethrown.
            hideSubFunctions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
