/*
 * Builds a framed photo collage. The user's photo sits in a PhotoView under a frame image loaded
 * by Glide, and filters, screen-blend overlays, image stickers and text stickers are layered
 * inside rlMain. On save, rlMain is drawn to a bitmap and handed to SaveImageTask. initData sets
 * up ads, reads the frame list from the Intent and loads the first frame, and the bottom tabs in
 * onItemClick toggle one horizontal strip at a time or open other screens. sourceBitmap is the
 * shared input: the filter, overlay, sticker, text, flip and rotate tools refuse to run while it
 * is null, and both filters and overlays are rendered fresh from it.
 */
package com.sydetor.treeframecollage.view.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sydetor.treeframecollage.R;
import com.sydetor.treeframecollage.TreeApplication;
import com.sydetor.treeframecollage.model.FrameItem;
import com.sydetor.treeframecollage.ui.pickphoto.PickPhotoActivity;
import com.sydetor.treeframecollage.view.custom.PhotoView;
import com.sydetor.treeframecollage.view.custom.StickerViewEdit;
import com.sydetor.treeframecollage.view.fragments.StickerFragment;
import com.sydetor.treeframecollage.view.widget.FilterAdapter;
import com.sydetor.treeframecollage.view.widget.OverlayAdapter;
import com.sydetor.treeframecollage.view.widget.SubFrameAdapter;
import com.google.android.gms.ads.AdView;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

import listener.BackgroundListener;
import listener.ToolListener;

import o3.PermissionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sticker.StickerItem;

import task.SaveImageTask;

import collage2.PreferenceHelper;
import util.AppConfig;
import collage2.BitmapUtil;
import filter.FilterFactory;
import util.FilterTools;
import com.bumptech.glide.Glide;
import collage2.NetworkUtil;

public class FrameCollageActivity extends BaseActivity
        implements
        ToolListener,
        StickerFragment.StickerStreamListener,
        SubFrameAdapter.OnFrameClickListener,
        PhotoView.TouchFrameListener,
        BackgroundListener {

    @BindView(R.id.ivFrame)
    ImageView ivFrame;

    @BindView(R.id.btnAdd1)
    ImageButton btnAdd1;
    @BindView(R.id.adContainerView)
    protected FrameLayout adContainerView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.ivEditor)
    PhotoView ivEditor;
    @BindView(R.id.txtFrame)
    LinearLayout txtFrame;
    @BindView(R.id.txtChangePhoto)
    LinearLayout txtChangePhoto;
    @BindView(R.id.txtSplash)
    LinearLayout txtSplash;
    @BindView(R.id.txtFilter)
    LinearLayout txtFilter;
    @BindView(R.id.txtSticker)
    LinearLayout txtSticker;
    @BindView(R.id.txtStatus)
    LinearLayout txtStatus;
    @BindView(R.id.txtFlip)
    LinearLayout txtFlip;
    @BindView(R.id.txtRotate)
    LinearLayout txtRotate;
    @BindView(R.id.rv_filter)
    RecyclerView rvFilter;
    @BindView(R.id.rv_frame)
    RecyclerView rvFrame;
    @BindView(R.id.rv_overlay)
    RecyclerView rvOverlay;
    @BindView(R.id.ivAdd)
    ImageView ivAdd;
    @BindView(R.id.rlMain)
    RelativeLayout rlMain;
    AdView adView;
    /**
     * frameUrl is the frame shown at start. frameItems is the list offered in the frame strip; it
     * is filled once in setupEditor with null entries dropped.
     */
    private String frameUrl;
    private List<FrameItem> frameItems = new ArrayList<>();
    /**
     * The last successfully decoded picked photo. Filters and overlays read it but never replace
     * it, and save refuses while it is null.
     */
    private Bitmap sourceBitmap;
    /**
     * Set by overlayEvent before createFilterInstance runs, because createFilterInstance decodes
     * this resource id.
     */
    private int overlayResId;
    private SaveImageTask saveTask;
    private boolean saving;
    @SuppressLint("ClickableViewAccessibility")
    ActivityResultLauncher<Intent> pickPhotoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onPhotoPickResult);
    /**
     * Set by the first back press and cleared only in saveImage, so after a save two presses are
     * needed again to leave.
     */
    boolean exitPending;



    /**
     * Static, so it is shared by every instance. It holds the one sticker currently showing edit
     * controls, and is cleared when the activity that owns that sticker is destroyed.
     */
    public static StickerViewEdit stickerInEdit;

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so overlayEvent only fires while the activity
        // is visible; events posted while it is stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void overlayEvent(Integer position) {
        // position indexes AppConfig.overlayResIds, so a position outside that array throws
        // ArrayIndexOutOfBoundsException.
        overlayResId = AppConfig.overlayResIds[position];
        GPUImageFilter effect = createFilterInstance(FrameCollageActivity.this, GPUImageScreenBlendFilter.class);
        GPUImage processor = new GPUImage(FrameCollageActivity.this);
        processor.setFilter(effect);
        // The overlay is blended onto sourceBitmap, not onto the current picture, so choosing an
        // overlay discards any filter and vice versa. The NoResetMatrix setter is used here, while
        // a new photo goes through plain setImageBitmap.
        ivEditor.setImageBitmapNoResetMatrix(processor.getBitmapWithFilterApplied(sourceBitmap));
    }

    // 269: a photo was picked, 279: a text sticker was created
    private void onPhotoPickResult(ActivityResult result) {
        if (result.getResultCode() == 269) {
            Intent data = result.getData();
            if (data != null) {
                try {
                    String path = data.getStringExtra("path_update");
                    // If decoding yields null, nothing changes: the add prompts stay and the
                    // previous sourceBitmap remains.
                    Bitmap bm = BitmapUtil.decodeBitmap(path);
                    if (bm != null) {
                        // Both add prompts are hidden only once a photo has actually been decoded.
                        ivAdd.setVisibility(View.GONE);
                        btnAdd1.setVisibility(View.GONE);
                        sourceBitmap = bm;
                        ivEditor.setImageBitmap(sourceBitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (result.getResultCode() == 279) {
            final StickerViewEdit stickerView = new StickerViewEdit(this);
            try {
                // The text sticker's bitmap is read from the application singleton rather than
                // from the result Intent.
                Bitmap sticker =
                        TreeApplication.Companion.getInstance().getTextBitmap();
                stickerView.setBitmap(sticker);
                final ViewGroup.LayoutParams params =
                        new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                                .LayoutParams.MATCH_PARENT);
                // The sticker view is given MATCH_PARENT in both directions inside rlMain, so
                // captureCanvas draws it with the rest of the collage.
                rlMain.addView(stickerView, params);
                final StickerItem item =
                        new StickerItem(stickerView, sticker);
                // The new sticker becomes the only one in edit mode; setCurrentSticker turns off
                // the previous one.
                setCurrentSticker(stickerView);

                stickerView
                        .setOperationListener(new StickerViewEdit.OperationListener() {
                            @Override
                            public void onStickerSelected(StickerViewEdit stickerView) {
                                stickerInEdit.setInEdit(false);
                                stickerInEdit = stickerView;
                                stickerInEdit.setInEdit(true);
                            }

                            @Override
                            public void onDeleted() {
                                rlMain.removeView(item.view);
                            }

                            @Override
                            public void onReplaced(StickerViewEdit stickerView) {
                                // The view removed is always the one this sticker was created
                                // with, and the replacement is added with the same full-size
                                // params.
                                rlMain.removeView(item.view);
                                rlMain.addView(stickerView, params);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showFilterList() {
        // Only one strip is visible at a time, so the frame and overlay strips are hidden here.
        rvFilter.setVisibility(View.VISIBLE);
        rvFrame.setVisibility(View.GONE);
        rvOverlay.setVisibility(View.GONE);
        rvFilter.setHasFixedSize(true);
        rvFilter.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // A new adapter and layout manager are created on each open, so the strip starts from its
        // first item every time.
        FilterAdapter adapter = new FilterAdapter(this);
        rvFilter.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setListener(this);
        // Slides the strip up from 50 pixels below its resting place to its resting place over 300
        // ms.
        Animation anim = new TranslateAnimation(0, 0, 50, 0);
        anim.setDuration(300);
        rvFilter.startAnimation(anim);
    }

    private void showOverlayList() {
        rvOverlay.setVisibility(View.VISIBLE);
        rvFrame.setVisibility(View.GONE);
        rvFilter.setVisibility(View.GONE);
        rvOverlay.setHasFixedSize(true);
        rvOverlay.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // No listener is attached to this adapter; overlayEvent is the method in this class that
        // takes an overlay position, and it receives it from EventBus as an Integer.
        RecyclerView.Adapter<?> adapter = new OverlayAdapter(this);
        rvOverlay.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        Animation anim = new TranslateAnimation(0, 0, 50, 0);
        anim.setDuration(300);
        rvOverlay.startAnimation(anim);
    }

    private void setupEditor() {
        // The banner is created and loaded only when the "app_pro" preference is false; otherwise
        // its container is hidden.
        if (!PreferenceHelper.getBoolean("app_pro")) {
            adContainerView.setVisibility(View.VISIBLE);
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.banner_ads));
            adContainerView.addView(adView);
            loadBannerAd(adView);
        } else {
            adContainerView.setVisibility(View.GONE);
        }
        // Runs before any filter strip can open, since onFilterSelected indexes
        // FilterTools.FilterList.filters.
        FilterTools.init();
        setupToolbar();

        Intent intent = getIntent();
        if (intent != null) {
            frameUrl = intent.getStringExtra("key_url_frame");
            List<FrameItem> frs = intent.getParcelableArrayListExtra("list_url_frame");
            if (frs != null) {
                for (FrameItem fr : frs) {
                    if (fr != null)
                        frameItems.add(fr);
                }
            }
        }

        // The listener sets the bitmap itself and returns false, so Glide still delivers it to
        // ivFrame as usual. On failure, false leaves Glide's normal failure handling in place.
        Glide.with(this).asBitmap().load(frameUrl).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                ivFrame.setImageBitmap(resource);
                return false;
            }
        }).into(ivFrame);
        ivEditor.setTouchFrameListener(this);
    }

    private void showStickerFragment() {
        rvFilter.setVisibility(View.GONE);
        rvFrame.setVisibility(View.GONE);
        rvOverlay.setVisibility(View.GONE);
        // The "sticker" tag check keeps a second tap from stacking another StickerFragment on top
        // of one already shown.
        if (getSupportFragmentManager().findFragmentByTag("sticker") == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main, StickerFragment.newInstance(), "sticker").addToBackStack(null).commit();
        }
    }

    private void showFrameList() {
        rvFrame.setVisibility(View.VISIBLE);
        rvFilter.setVisibility(View.GONE);
        rvOverlay.setVisibility(View.GONE);
        rvFrame.setHasFixedSize(true);
        rvFrame.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        SubFrameAdapter adapter = new SubFrameAdapter(this, frameItems);
        rvFrame.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnFrameClickListener(this);
        Animation anim = new TranslateAnimation(0, 0, 50, 0);
        anim.setDuration(300);
        rvFrame.startAnimation(anim);
    }

    private GPUImageFilter createFilterInstance(Context c, Class<? extends GPUImageTwoInputFilter> filterClass) {
        try {
            // Created by reflection, so the class passed in needs an accessible no-argument
            // constructor. Any failure here or in decoding is printed and null is returned.
            final GPUImageTwoInputFilter filter = filterClass.newInstance();

            Bitmap bitmapOverlay = BitmapFactory.decodeResource(c.getResources(), overlayResId);
            // The decoded overlay passes through BitmapUtil.adjustOpacity with 127 before it
            // becomes the filter's second input.
            bitmapOverlay = BitmapUtil.adjustOpacity(bitmapOverlay, 127);
            filter.setBitmap(bitmapOverlay);
            return filter;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void handleBackExit() {
        // Two-step exit: the first press only shows a toast and arms exitPending, and the next
        // press finishes.
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(this, getString(R.string.exit_app), Toast.LENGTH_SHORT).show();
        } else {
            finish();
        }
    }

    private void flipPhoto() {
        if (ivEditor != null) {
            ivEditor.flip();
        } else {
            Toast.makeText(this, "choose photo to flip", Toast.LENGTH_SHORT).show();
        }
    }

    private Bitmap captureCanvas() {
        // The bitmap matches rlMain's current size. For example, 1080×1080 at 4 bytes per
        // ARGB_8888 pixel is 4,665,600 bytes. A width or height of 0, before layout, makes
        // createBitmap throw.
        Bitmap result =
                Bitmap.createBitmap(rlMain.getWidth(),
                        rlMain.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);
        // Draws the whole hierarchy under rlMain, including photo, frame and stickers, into the
        // bitmap.
        rlMain.draw(c);
        return result;
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void saveImage() {
        // The selected sticker leaves edit mode before capture so its edit state is not drawn into
        // the saved image.
        if (stickerInEdit != null) {
            stickerInEdit.setInEdit(false);
            stickerInEdit.invalidate();
        }
        if (sourceBitmap != null) {
            saving = true;
            exitPending = false;
            // Capture happens on the calling thread before the task starts, so the task receives a
            // finished bitmap rather than views.
            Bitmap result = captureCanvas();
            saveTask = new SaveImageTask(result, this);
            saveTask.execute();
        } else {
            Toast.makeText(this, getString(R.string.save_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void initViews() {
        // Only hands saveImage to showSavePopup together with the saved message. Views are set up
        // in initData through setupEditor.
        showSavePopup(getString(R.string.photo_frame_saved), this::saveImage);
    }

    @Override
    protected void onPhotoPicked(String path) {

    }

    @Override
    public void onShareRequested(String path) {
        // The progress dialog is closed first, and the share screen opens from the permission
        // callback with the saved path.
        dismissProgressDialog();
        PermissionManager.INSTANCE.request(this, granted -> openShare(path, granted));
    }

    @Override
    public void onProgressShown() {
        showProgressDialog();
    }

    @Override
    public void onBackPressed() {
        handleBackExit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_editor, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when the sticker's context is this activity, so a sticker belonging to
        // another live instance stays tracked.
        if (stickerInEdit != null && stickerInEdit.getContext() == this) {
            stickerInEdit = null;
        }
        try {
            if (saveTask != null) {
                // Pending save work is cancelled and the dialog dismissed so neither outlives the
                // activity. Errors here are printed and ignored.
                saveTask.cancel(true);
                saveTask = null;
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick
    void onItemClick(View view) {
        switch (view.getId()) {
            case R.id.btnAdd1:
                pickPhoto();
                break;
            case R.id.txtFrame:
                // Tapping the tab of a strip already showing only hides the strip; the tab keeps
                // its selected state.
                if (rvFrame.isShown()) {
                    rvFrame.setVisibility(View.GONE);
                } else {
                    selectTab(txtFrame);
                    showFrameList();
                }
                break;
            case R.id.txtChangePhoto:
                // Every strip is hidden and all tabs deselected before the picker opens, since the
                // photo may change under them.
                rvFrame.setVisibility(View.GONE);
                rvFilter.setVisibility(View.GONE);
                rvOverlay.setVisibility(View.GONE);
                clearTabSelection();
                pickPhoto();
                break;
            case R.id.txtSplash:
                if (rvOverlay.isShown()) {
                    rvOverlay.setVisibility(View.GONE);
                } else {
                    // Filter and overlay strips open only after a photo exists, because both
                    // render from sourceBitmap.
                    if (sourceBitmap != null) {
                        selectTab(txtSplash);
                        showOverlayList();
                    } else {
                        Toast.makeText(this, getString(R.string.require_image), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.txtFilter:
                if (rvFilter.isShown()) {
                    rvFilter.setVisibility(View.GONE);
                } else {
                    if (sourceBitmap != null) {
                        selectTab(txtFilter);
                        showFilterList();
                    } else {
                        Toast.makeText(this, getString(R.string.require_image), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.txtSticker:
                clearTabSelection();
                if (sourceBitmap != null) {
                    showStickerFragment();
                } else {
                    Toast.makeText(this, getString(R.string.require_image), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.txtStatus:
                clearTabSelection();
                rvFrame.setVisibility(View.GONE);
                rvFilter.setVisibility(View.GONE);
                rvOverlay.setVisibility(View.GONE);
                if (sourceBitmap != null) {
                    // TextActivity is launched through the same launcher as the photo picker; its
                    // text sticker comes back under the second result code.
                    Intent intent = new Intent(this, TextActivity.class);
                    pickPhotoLauncher.launch(intent);
                } else {
                    Toast.makeText(this, getString(R.string.require_image), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.txtFlip:
                clearTabSelection();
                if (sourceBitmap != null) {
                    flipPhoto();
                } else {
                    Toast.makeText(this, getString(R.string.require_image), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.txtRotate:
                clearTabSelection();
                if (sourceBitmap != null) {
                    rotatePhoto();
                } else {
                    Toast.makeText(this, getString(R.string.require_image), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            handleBackExit();
        } else if (item.getItemId() == R.id.action_save) {
            // Saving goes through showPopup; saveImage was handed to showSavePopup in initViews.
            showPopup();
        }
        return super.onOptionsItemSelected(item);
    }

    private void openShare(String path, boolean granted) {
        Intent intent = new Intent(this, ShareActivity.class);
        // Only the path is passed, under "KEY_PREVIEW".
        intent.putExtra("KEY_PREVIEW",path);
        startActivity(intent);
    }

    void pickPhoto() {
        Intent intent = new Intent(this, PickPhotoActivity.class);
        intent.putExtra("is_start", 496);
        pickPhotoLauncher.launch(intent);
    }

    @Override
    public void onStickerStream(InputStream is) {
        final StickerViewEdit stickerView = new StickerViewEdit(this);
        try {
            // The stream is decoded into a sticker built the same way as a text sticker: full-size
            // in rlMain, made current, and wired to the same select, delete and replace handling.
            Bitmap sticker = BitmapFactory.decodeStream(is);
            stickerView.setBitmap(sticker);
            final ViewGroup.LayoutParams params =
                    new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                            .LayoutParams.MATCH_PARENT);
            rlMain.addView(stickerView, params);
            final StickerItem item = new StickerItem(stickerView, sticker);
            setCurrentSticker(stickerView);
            stickerView
                    .setOperationListener(new StickerViewEdit.OperationListener() {
                        @Override
                        public void onStickerSelected(StickerViewEdit stickerView) {
                            stickerInEdit.setInEdit(false);
                            stickerInEdit = stickerView;
                            stickerInEdit.setInEdit(true);
                        }

                        @Override
                        public void onDeleted() {
                            rlMain.removeView(item.view);
                        }

                        @Override
                        public void onReplaced(StickerViewEdit stickerView) {
                            rlMain.removeView(item.view);
                            rlMain.addView(stickerView, params);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_frame_collage;
    }

    private void rotatePhoto() {
        if (ivEditor != null) {
            // Each tap passes 45 to ivEditor.rotate, so repeated taps keep adding to the rotation.
            ivEditor.rotate(45);
        } else {
            Toast.makeText(this, "choose photo to rotate", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void setCurrentSticker(StickerViewEdit stickerView) {
        // Keeps at most one sticker in edit mode: the previous one is switched off before the new
        // one takes the static slot.
        if (stickerInEdit != null) stickerInEdit.setInEdit(false);
        stickerInEdit = stickerView;
        stickerInEdit.setInEdit(true);
    }

    @Override
    public void onFilterSelected(int position) {
        GPUImageFilter effect =
                FilterFactory.createFilter(
                        FilterTools.FilterList.filters.get(position), this);

        GPUImage processor = new GPUImage(this);
        processor.setFilter(effect);
        // Filtering starts from sourceBitmap each time, so filters do not stack and any overlay
        // result is replaced. A new GPUImage is created per tap.
        Bitmap bm = processor.getBitmapWithFilterApplied(sourceBitmap);
        ivEditor.setImageBitmapNoResetMatrix(bm);
    }

    @Override
    public void onFrameSelected(FrameItem frameItem) {
        // Without a network the frame is left as it is and a toast is shown; otherwise the frame
        // loads the same way as in setupEditor.
        if (NetworkUtil.INSTANCE.isNetworkAvailable(this)) {
            Glide.with(this).asBitmap().load(frameItem.getUrl()).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    ivFrame.setImageBitmap(resource);
                    return false;
                }
            }).into(ivFrame);
        } else {
            Toast.makeText(this, getString(R.string.require_network), Toast.LENGTH_SHORT).show();
        }
    }

    private void clearTabSelection() {
        // Each of the eight tool tabs is reset, so selectTab can mark exactly one.
        txtFrame.setSelected(false);
        txtChangePhoto.setSelected(false);
        txtSplash.setSelected(false);
        txtFilter.setSelected(false);
        txtSticker.setSelected(false);
        txtStatus.setSelected(false);
        txtFlip.setSelected(false);
        txtRotate.setSelected(false);
    }

    private void selectTab(LinearLayout tab) {
        // Clear previous selection
        clearTabSelection();
        tab.setSelected(true);
    }

    @Override
    public void onTouchFrame(int type) {
        // Touching the photo takes the current sticker out of edit mode; the touch type is not
        // used.
        if (stickerInEdit != null)
            stickerInEdit.setInEdit(false);
    }

    @Override
    protected void onIntentSenderSuccess() {

    }

    @Override
    protected void initData() {
        // Ads, toolbar, intent data and the first frame load all happen here, in setupEditor.
        setupEditor();
    }
}
