/*
 * Builds a photo collage from image paths passed in the launching intent: it loads them as
 * bitmaps, inflates the chosen template layout into a frame container, and binds each bitmap to a
 * numbered slot view. Tapping a slot sends its picture to an editor screen, and long-pressing
 * starts a drag that swaps pictures with the slot it is dropped on. Stickers from the sticker
 * fragment, the text screen or the editor go onto an overlay canvas. Saving renders the main
 * container into one bitmap for a background save task; sharing then opens another screen. The
 * fields bitmaps, editIndex, isPorterEdit and the selected slot views carry state from the tap
 * that launches the editor to the result callback that writes the edited image back.
 */
package com.sydetor.treeframecollage.view.activities;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sydetor.treeframecollage.R;
import com.sydetor.treeframecollage.TreeApplication;
import com.sydetor.treeframecollage.model.TreeModel;
import com.sydetor.treeframecollage.view.custom.PorterShapeImageView;
import com.sydetor.treeframecollage.view.custom.StickerCanvasView;
import com.sydetor.treeframecollage.view.custom.TouchImageView;
import com.sydetor.treeframecollage.view.fragments.StickerFragment;
import com.sydetor.treeframecollage.view.widget.TemplateAdapter3D;
import com.google.android.gms.ads.AdView;

import sticker.StickerItem;

import listener.BackgroundListener;
import i3.FrameListener;
import i3.PhotoLoadListener;
import callbacks.OnTemplateClickListener;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import m3.ImageLoader;
import task.SaveImageTask;

import collage2.PreferenceHelper;
import n3.ImageUtils;

import o3.PermissionManager;

import q3.LoadingDialog;

/**
 * Implements the frame, sticker-stream, template-click and background callbacks so the sticker
 * canvas, the sticker fragment and the template adapter can report back here. The clear, reset,
 * remove and sticker-selected callbacks are also passed on to every entry of frameListeners.
 */
public class TreeFrameActivity extends BaseActivity implements FrameListener, StickerFragment.StickerStreamListener, OnTemplateClickListener, BackgroundListener {

    /**
     * Views injected by ButterKnife from the layout named by getLayoutId; they hold null until
     * that binding has run, so they are used only from initViews, initData and the click and load
     * callbacks.
     */
    @BindView(R.id.adContainerView)
    protected FrameLayout adContainerView;
    @BindView(R.id.sticker_view)
    StickerCanvasView mStickerView;
    @BindView(R.id.fl_frame)
    FrameLayout mFrameLayout;
    @BindView(R.id.main_container)
    FrameLayout mMainContainer;
    @BindView(R.id.tv_top_bar)
    AppCompatTextView mTvTopBar;
    @BindView(R.id.ll_sticker_3d)
    LinearLayout mLLStickerUnique;
    @BindView(R.id.ll_template_3d)
    LinearLayout mLLTemplateUnique;
    @BindView(R.id.ll_text_3d)
    LinearLayout mLLTextUnique;
    @BindView(R.id.rv_sticker)
    RecyclerView mRvSticker;
    @BindView(R.id.rv_template)
    RecyclerView mRvTemplate;
    /**
     * Holds the bitmap of the tapped slot just before the editor is launched. Being static, it is
     * shared by every instance of this activity and is overwritten on each tap.
     */
    public static Bitmap editBitmap;
    AdView adView;
    /**
     * Set by the first back press, which shows a toast; a second press while it is still set
     * finishes the activity. saveCollage clears it, so after a save two presses are needed again.
     */
    boolean exitPressed;
    /**
     * Position in bitmaps of the slot being edited, set by slotIndexOf, or 0 for the single-photo
     * slot and the shaped slot. onEditorResult writes the edited bitmap at this position.
     */
    private int editIndex;
    /**
     * Tells onEditorResult whether the edited image goes to selectedPorterImage (true) or to
     * selectedTouchImage (false).
     */
    private boolean isPorterEdit;
    private PorterShapeImageView selectedPorterImage;
    private LoadingDialog loadingDialog;
    private SaveImageTask saveTask;
    private boolean isSaving;
    private TouchImageView selectedTouchImage;
    /**
     * The last two distinct slot view ids tapped, with 0 meaning not yet set;
     * openEditorForTouchImage and openEditorForPorterImage update them.
     */
    private int firstSelectedId, secondSelectedId;
    /**
     * Created empty in initViews; each relay method checks it for null because it is null until
     * then.
     */
    private List<FrameListener> frameListeners;
    private StickerItem stickerItem;
    /**
     * Slot views bound to iv_Image1 through iv_Image9, with imageView1 bound to iv_Image in the
     * one-photo layout. They are looked up again on every template switch because the previous
     * template's views are removed.
     */
    private TouchImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7, imageView8, imageView9;
    /**
     * The shaped slot used for iv_Image1, bound only by the two-photo template at position 1.
     */
    private PorterShapeImageView porterImage1;

    /**
     * Loaded photos in photoUris order, where index i is shown in slot i+1. It is null until
     * LoadCallback.onPhotosLoaded stores it, and every bind method reads it by index.
     */
    private List<Bitmap> bitmaps;
    /**
     * Only paths whose file exists and is non-empty; its size, not the number of paths passed in,
     * chooses which bind method runs.
     */
    private List<Uri> photoUris;
    /**
     * Templates from the intent, indexed by template position; each one supplies the layout
     * resource that is inflated into mFrameLayout.
     */
    private ArrayList<TreeModel> treeModel;

    /**
     * Bitmaps this activity turned into stickers. onRemove recycles a removed sticker's bitmap
     * only when it is found here.
     */
    private List<Bitmap> usedBitmaps = new ArrayList<>();

    /**
     * Both lists are created here so initData can append to photoUris and the template list exists
     * even if the intent carries none.
     */
    public TreeFrameActivity() {
        this.photoUris = new ArrayList<>();
        this.treeModel = new ArrayList<>();
    }

    /**
     * The one-photo layout uses the id iv_Image instead of iv_Image1, and TouchClickListener
     * handles that id in its own case.
     */
    private void bindOneFrame() {
        imageView1 = findViewById(R.id.iv_Image);
        imageView1.setImageBitmap(bitmaps.get(0));
        imageView1.setOnClickListener(new TouchClickListener());

        imageView1.setOnLongClickListener(new TouchLongClickListener());
        imageView1.setOnDragListener(new TouchDragListener());
    }

    /**
     * Binds bitmaps 0 and 1 to iv_Image1 and iv_Image2 as plain touch slots. It is used by the
     * two-photo templates at positions 0 and 2.
     */
    private void bindTwoFrames() {
        imageView1 = findViewById(R.id.iv_Image1);
        imageView1.setImageBitmap(bitmaps.get(0));
        imageView1.setOnClickListener(new TouchClickListener());

        imageView2 = findViewById(R.id.iv_Image2);
        imageView2.setImageBitmap(bitmaps.get(1));
        imageView2.setOnClickListener(new TouchClickListener());

        imageView1.setOnLongClickListener(new TouchLongClickListener());
        imageView1.setOnDragListener(new TouchDragListener());

        imageView2.setOnLongClickListener(new TouchLongClickListener());
        imageView2.setOnDragListener(new TouchDragListener());
    }

    /**
     * Wrapper used by onTemplateClick and LoadCallback; the other count-specific wrappers below do
     * the same for their own counts.
     */
    private void bindThreeFramesLayout() {
        bindThreeFrames();

    }

    /**
     * Shared pattern of the three- to nine-slot binders: look up iv_Image1..N in the inflated
     * template, then show bitmaps 0..N-1. Each slot gets a click listener that opens the editor, a
     * long-click listener that starts a drag and a drag listener that swaps on drop. The template
     * must contain all N ids, and bitmaps must hold at least N entries, or the lookup or the get
     * call throws.
     */
    private void bindThreeFrames() {
        imageView1 = findViewById(R.id.iv_Image1);
        imageView1.setImageBitmap(bitmaps.get(0));

        imageView2 = findViewById(R.id.iv_Image2);
        imageView2.setImageBitmap(bitmaps.get(1));

        imageView3 = findViewById(R.id.iv_Image3);
        imageView3.setImageBitmap(bitmaps.get(2));

        imageView1.setOnClickListener(new TouchClickListener());
        imageView2.setOnClickListener(new TouchClickListener());
        imageView3.setOnClickListener(new TouchClickListener());

        imageView1.setOnLongClickListener(new TouchLongClickListener());
        imageView2.setOnLongClickListener(new TouchLongClickListener());
        imageView3.setOnLongClickListener(new TouchLongClickListener());

        imageView1.setOnDragListener(new TouchDragListener());
        imageView2.setOnDragListener(new TouchDragListener());
        imageView3.setOnDragListener(new TouchDragListener());
    }

    private void bindFourFramesLayout() {
        bindFourFrames();
    }

    /**
     * Same as bindThreeFrames with four slots: bitmaps 0 to 3 go into iv_Image1 to iv_Image4.
     */
    private void bindFourFrames() {
        imageView1 = findViewById(R.id.iv_Image1);
        imageView1.setImageBitmap(bitmaps.get(0));

        imageView2 = findViewById(R.id.iv_Image2);
        imageView2.setImageBitmap(bitmaps.get(1));

        imageView3 = findViewById(R.id.iv_Image3);
        imageView3.setImageBitmap(bitmaps.get(2));

        imageView4 = findViewById(R.id.iv_Image4);
        imageView4.setImageBitmap(bitmaps.get(3));

        imageView1.setOnClickListener(new TouchClickListener());
        imageView2.setOnClickListener(new TouchClickListener());
        imageView3.setOnClickListener(new TouchClickListener());
        imageView4.setOnClickListener(new TouchClickListener());

        imageView1.setOnLongClickListener(new TouchLongClickListener());
        imageView2.setOnLongClickListener(new TouchLongClickListener());
        imageView3.setOnLongClickListener(new TouchLongClickListener());
        imageView4.setOnLongClickListener(new TouchLongClickListener());

        imageView1.setOnDragListener(new TouchDragListener());
        imageView2.setOnDragListener(new TouchDragListener());
        imageView3.setOnDragListener(new TouchDragListener());
        imageView4.setOnDragListener(new TouchDragListener());
    }

    private void bindFiveFramesLayout() {
        bindFiveFrames();
    }

    /**
     * Same pattern with five slots: bitmaps 0 to 4 go into iv_Image1 to iv_Image5.
     */
    private void bindFiveFrames() {
        imageView1 = findViewById(R.id.iv_Image1);
        imageView1.setImageBitmap(bitmaps.get(0));

        imageView2 = findViewById(R.id.iv_Image2);
        imageView2.setImageBitmap(bitmaps.get(1));
        imageView3 = findViewById(R.id.iv_Image3);
        imageView3.setImageBitmap(bitmaps.get(2));

        imageView4 = findViewById(R.id.iv_Image4);
        imageView4.setImageBitmap(bitmaps.get(3));
        imageView5 = findViewById(R.id.iv_Image5);
        imageView5.setImageBitmap(bitmaps.get(4));

        imageView1.setOnClickListener(new TouchClickListener());
        imageView2.setOnClickListener(new TouchClickListener());
        imageView3.setOnClickListener(new TouchClickListener());
        imageView4.setOnClickListener(new TouchClickListener());
        imageView5.setOnClickListener(new TouchClickListener());

        imageView1.setOnLongClickListener(new TouchLongClickListener());
        imageView2.setOnLongClickListener(new TouchLongClickListener());
        imageView3.setOnLongClickListener(new TouchLongClickListener());
        imageView4.setOnLongClickListener(new TouchLongClickListener());
        imageView5.setOnLongClickListener(new TouchLongClickListener());

        imageView1.setOnDragListener(new TouchDragListener());
        imageView2.setOnDragListener(new TouchDragListener());
        imageView3.setOnDragListener(new TouchDragListener());
        imageView4.setOnDragListener(new TouchDragListener());
        imageView5.setOnDragListener(new TouchDragListener());
    }

    private void bindSixFramesLayout() {
        bindSixFrames();
    }

    /**
     * Same pattern with six slots: bitmaps 0 to 5 go into iv_Image1 to iv_Image6.
     */
    private void bindSixFrames() {

        imageView1 = findViewById(R.id.iv_Image1);
        imageView1.setImageBitmap(bitmaps.get(0));

        imageView2 = findViewById(R.id.iv_Image2);
        imageView2.setImageBitmap(bitmaps.get(1));
        imageView3 = findViewById(R.id.iv_Image3);
        imageView3.setImageBitmap(bitmaps.get(2));

        imageView4 = findViewById(R.id.iv_Image4);
        imageView4.setImageBitmap(bitmaps.get(3));
        imageView5 = findViewById(R.id.iv_Image5);
        imageView5.setImageBitmap(bitmaps.get(4));
        imageView6 = findViewById(R.id.iv_Image6);
        imageView6.setImageBitmap(bitmaps.get(5));

        imageView1.setOnClickListener(new TouchClickListener());
        imageView2.setOnClickListener(new TouchClickListener());
        imageView3.setOnClickListener(new TouchClickListener());
        imageView4.setOnClickListener(new TouchClickListener());
        imageView5.setOnClickListener(new TouchClickListener());
        imageView6.setOnClickListener(new TouchClickListener());

        imageView1.setOnLongClickListener(new TouchLongClickListener());
        imageView2.setOnLongClickListener(new TouchLongClickListener());
        imageView3.setOnLongClickListener(new TouchLongClickListener());
        imageView4.setOnLongClickListener(new TouchLongClickListener());
        imageView5.setOnLongClickListener(new TouchLongClickListener());
        imageView6.setOnLongClickListener(new TouchLongClickListener());

        imageView1.setOnDragListener(new TouchDragListener());
        imageView2.setOnDragListener(new TouchDragListener());
        imageView3.setOnDragListener(new TouchDragListener());
        imageView4.setOnDragListener(new TouchDragListener());
        imageView5.setOnDragListener(new TouchDragListener());
        imageView6.setOnDragListener(new TouchDragListener());
    }

    private void bindSevenFramesLayout() {
        bindSevenFrames();
    }

    /**
     * Same pattern with seven slots: bitmaps 0 to 6 go into iv_Image1 to iv_Image7.
     */
    private void bindSevenFrames() {
        imageView1 = findViewById(R.id.iv_Image1);
        imageView1.setImageBitmap(bitmaps.get(0));

        imageView2 = findViewById(R.id.iv_Image2);
        imageView2.setImageBitmap(bitmaps.get(1));
        imageView3 = findViewById(R.id.iv_Image3);
        imageView3.setImageBitmap(bitmaps.get(2));

        imageView4 = findViewById(R.id.iv_Image4);
        imageView4.setImageBitmap(bitmaps.get(3));
        imageView5 = findViewById(R.id.iv_Image5);
        imageView5.setImageBitmap(bitmaps.get(4));
        imageView6 = findViewById(R.id.iv_Image6);
        imageView6.setImageBitmap(bitmaps.get(5));
        imageView7 = findViewById(R.id.iv_Image7);
        imageView7.setImageBitmap(bitmaps.get(6));


        imageView1.setOnClickListener(new TouchClickListener());
        imageView2.setOnClickListener(new TouchClickListener());
        imageView3.setOnClickListener(new TouchClickListener());
        imageView4.setOnClickListener(new TouchClickListener());
        imageView5.setOnClickListener(new TouchClickListener());
        imageView6.setOnClickListener(new TouchClickListener());
        imageView7.setOnClickListener(new TouchClickListener());


        imageView1.setOnLongClickListener(new TouchLongClickListener());
        imageView2.setOnLongClickListener(new TouchLongClickListener());
        imageView3.setOnLongClickListener(new TouchLongClickListener());
        imageView4.setOnLongClickListener(new TouchLongClickListener());
        imageView5.setOnLongClickListener(new TouchLongClickListener());
        imageView6.setOnLongClickListener(new TouchLongClickListener());
        imageView7.setOnLongClickListener(new TouchLongClickListener());


        imageView1.setOnDragListener(new TouchDragListener());
        imageView2.setOnDragListener(new TouchDragListener());
        imageView3.setOnDragListener(new TouchDragListener());
        imageView4.setOnDragListener(new TouchDragListener());
        imageView5.setOnDragListener(new TouchDragListener());
        imageView6.setOnDragListener(new TouchDragListener());
        imageView7.setOnDragListener(new TouchDragListener());

    }

    private void bindEightFramesLayout() {
        bindEightFrames();
    }

    /**
     * Same pattern with eight slots: bitmaps 0 to 7 go into iv_Image1 to iv_Image8.
     */
    private void bindEightFrames() {
        imageView1 = findViewById(R.id.iv_Image1);
        imageView1.setImageBitmap(bitmaps.get(0));

        imageView2 = findViewById(R.id.iv_Image2);
        imageView2.setImageBitmap(bitmaps.get(1));
        imageView3 = findViewById(R.id.iv_Image3);
        imageView3.setImageBitmap(bitmaps.get(2));

        imageView4 = findViewById(R.id.iv_Image4);
        imageView4.setImageBitmap(bitmaps.get(3));
        imageView5 = findViewById(R.id.iv_Image5);
        imageView5.setImageBitmap(bitmaps.get(4));
        imageView6 = findViewById(R.id.iv_Image6);
        imageView6.setImageBitmap(bitmaps.get(5));
        imageView7 = findViewById(R.id.iv_Image7);
        imageView7.setImageBitmap(bitmaps.get(6));
        imageView8 = findViewById(R.id.iv_Image8);
        imageView8.setImageBitmap(bitmaps.get(7));


        imageView1.setOnClickListener(new TouchClickListener());
        imageView2.setOnClickListener(new TouchClickListener());
        imageView3.setOnClickListener(new TouchClickListener());
        imageView4.setOnClickListener(new TouchClickListener());
        imageView5.setOnClickListener(new TouchClickListener());
        imageView6.setOnClickListener(new TouchClickListener());
        imageView7.setOnClickListener(new TouchClickListener());
        imageView8.setOnClickListener(new TouchClickListener());


        imageView1.setOnLongClickListener(new TouchLongClickListener());
        imageView2.setOnLongClickListener(new TouchLongClickListener());
        imageView3.setOnLongClickListener(new TouchLongClickListener());
        imageView4.setOnLongClickListener(new TouchLongClickListener());
        imageView5.setOnLongClickListener(new TouchLongClickListener());
        imageView6.setOnLongClickListener(new TouchLongClickListener());
        imageView7.setOnLongClickListener(new TouchLongClickListener());
        imageView8.setOnLongClickListener(new TouchLongClickListener());


        imageView1.setOnDragListener(new TouchDragListener());
        imageView2.setOnDragListener(new TouchDragListener());
        imageView3.setOnDragListener(new TouchDragListener());
        imageView4.setOnDragListener(new TouchDragListener());
        imageView5.setOnDragListener(new TouchDragListener());
        imageView6.setOnDragListener(new TouchDragListener());
        imageView7.setOnDragListener(new TouchDragListener());
        imageView8.setOnDragListener(new TouchDragListener());

    }

    private void bindNineFramesLayout() {
        bindNineFrames();
    }

    /**
     * Same pattern with nine slots, the largest count any switch here handles: bitmaps 0 to 8 go
     * into iv_Image1 to iv_Image9.
     */
    private void bindNineFrames() {
        imageView1 = findViewById(R.id.iv_Image1);
        imageView1.setImageBitmap(bitmaps.get(0));

        imageView2 = findViewById(R.id.iv_Image2);
        imageView2.setImageBitmap(bitmaps.get(1));
        imageView3 = findViewById(R.id.iv_Image3);
        imageView3.setImageBitmap(bitmaps.get(2));

        imageView4 = findViewById(R.id.iv_Image4);
        imageView4.setImageBitmap(bitmaps.get(3));
        imageView5 = findViewById(R.id.iv_Image5);
        imageView5.setImageBitmap(bitmaps.get(4));

        imageView6 = findViewById(R.id.iv_Image6);
        imageView6.setImageBitmap(bitmaps.get(5));

        imageView7 = findViewById(R.id.iv_Image7);
        imageView7.setImageBitmap(bitmaps.get(6));
        imageView8 = findViewById(R.id.iv_Image8);
        imageView8.setImageBitmap(bitmaps.get(7));
        imageView9 = findViewById(R.id.iv_Image9);
        imageView9.setImageBitmap(bitmaps.get(8));

        imageView1.setOnClickListener(new TouchClickListener());
        imageView2.setOnClickListener(new TouchClickListener());
        imageView3.setOnClickListener(new TouchClickListener());
        imageView4.setOnClickListener(new TouchClickListener());
        imageView5.setOnClickListener(new TouchClickListener());
        imageView6.setOnClickListener(new TouchClickListener());
        imageView7.setOnClickListener(new TouchClickListener());
        imageView8.setOnClickListener(new TouchClickListener());
        imageView9.setOnClickListener(new TouchClickListener());

        imageView1.setOnLongClickListener(new TouchLongClickListener());
        imageView2.setOnLongClickListener(new TouchLongClickListener());
        imageView3.setOnLongClickListener(new TouchLongClickListener());
        imageView4.setOnLongClickListener(new TouchLongClickListener());
        imageView5.setOnLongClickListener(new TouchLongClickListener());
        imageView6.setOnLongClickListener(new TouchLongClickListener());
        imageView7.setOnLongClickListener(new TouchLongClickListener());
        imageView8.setOnLongClickListener(new TouchLongClickListener());
        imageView9.setOnLongClickListener(new TouchLongClickListener());


        imageView1.setOnDragListener(new TouchDragListener());
        imageView2.setOnDragListener(new TouchDragListener());
        imageView3.setOnDragListener(new TouchDragListener());
        imageView4.setOnDragListener(new TouchDragListener());
        imageView5.setOnDragListener(new TouchDragListener());
        imageView6.setOnDragListener(new TouchDragListener());
        imageView7.setOnDragListener(new TouchDragListener());
        imageView8.setOnDragListener(new TouchDragListener());
        imageView9.setOnDragListener(new TouchDragListener());

    }

    /**
     * Runs when the screen launched through rateLauncher returns. It shows rate dialog variant 2
     * only if that screen returned RESULT_OK, the TIME_RATE_TREE counter is at least 1, enough
     * time has passed and the app is not yet rated. For example, a stored time 100000 ms in the
     * past gives elapsed 100000, which is below 300000, so no dialog is shown.
     */
    private void onRateResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            long elapsed = System.currentTimeMillis() - PreferenceHelper.getLong(this, "TIME_LATER_SHOW_RATE");
            // ask for a rating at most once every five minutes
            if (PreferenceHelper.getInt("TIME_RATE_TREE") >= 1 && elapsed >= 300000L && !PreferenceHelper.isRated(this)) {
                showRateDialog(2);
            }
        }
    }

    /**
     * Action run from the save popup registered in initViews. Deselecting and redrawing the
     * sticker view first means the capture shows no sticker selected. If capturing throws, the
     * exception is printed and no save task starts.
     */
    private void saveCollage() {
        exitPressed = false;
        if (mStickerView != null) {
            mStickerView.deselectAll();
            mStickerView.invalidate();
        }
        try {
            Bitmap content = captureMainContainer();
            isSaving = true;
            saveTask = new SaveImageTask(content, TreeFrameActivity.this);
            saveTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the container and its child views into a new ARGB_8888 bitmap at the container's
     * current pixel size. Before layout the size is 0, and createBitmap throws
     * IllegalArgumentException for a zero width or height.
     */
    private Bitmap captureMainContainer() {
        Bitmap bitmap = Bitmap.createBitmap(mMainContainer.getWidth(), mMainContainer.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        mMainContainer.draw(canvas);
        return bitmap;
    }

    /**
     * Updates the tap history, records which slot and view are being edited, puts the slot's
     * current bitmap in editBitmap and launches the editor with COMMON set to 198. The result
     * comes back through editorLauncher to onEditorResult.
     */
    private void openEditorForTouchImage(int resId, TouchImageView touchImage) {
        isPorterEdit = false;

        // The first tap fills firstSelectedId, and a later tap on a different id fills
        // secondSelectedId. Once both are set, a tap on an id other than the first shifts them.
        // For example, taps on Image1, Image2, Image3 give (1,0), then (1,2), then (2,3).
        if (firstSelectedId == 0) {
            firstSelectedId = resId;
        } else if (secondSelectedId == 0) {
            if (firstSelectedId != resId) {
                secondSelectedId = resId;
            }
        } else {
            if (firstSelectedId != resId) {
                firstSelectedId = secondSelectedId;
                secondSelectedId = resId;
            }
        }
        // Editing one of the iv_ImageN slots maps it to position N-1 in bitmaps, which
        // onEditorResult overwrites.
        editIndex = slotIndexOf(resId);
        selectedTouchImage = touchImage;
        editBitmap = touchImage.getCurrentBitmap();
        Intent intent = new Intent(TreeFrameActivity.this, ImageEditorActivity.class);
        intent.putExtra("COMMON", 198);
        editorLauncher.launch(intent);
    }

    /**
     * Linear search of the nine slot ids, returning N-1 for iv_ImageN; for example iv_Image4 gives
     * 3. Any other id, including iv_Image, gives 0.
     */
    private int slotIndexOf(int resId) {
        int[] ids = {R.id.iv_Image1, R.id.iv_Image2, R.id.iv_Image3, R.id.iv_Image4, R.id.iv_Image5,
                R.id.iv_Image6, R.id.iv_Image7, R.id.iv_Image8, R.id.iv_Image9};
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == resId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Shaped-slot version of openEditorForTouchImage with the same tap-history rule. editIndex is
     * fixed at 0 because the only shaped slot is iv_Image1, which shows bitmaps[0]. If the
     * drawable is not a BitmapDrawable, the cast below throws before the editor is launched.
     */
    private void openEditorForPorterImage(int resId, PorterShapeImageView porterImage) {
        isPorterEdit = true;

        if (firstSelectedId == 0) {
            firstSelectedId = resId;
        } else if (secondSelectedId == 0) {
            if (firstSelectedId != resId) {
                secondSelectedId = resId;
            }
        } else if (firstSelectedId != resId) {
            firstSelectedId = secondSelectedId;
            secondSelectedId = resId;
        }
        editIndex = 0;
        ((BitmapDrawable) porterImage.getDrawable()).getBitmap();
        selectedPorterImage = porterImage;
        editBitmap = porterImage.getCurrentBitmap();
        Intent intent = new Intent(TreeFrameActivity.this, ImageEditorActivity.class);
        intent.putExtra("COMMON", 198);
        editorLauncher.launch(intent);
    }

    /**
     * Two-step exit shared by the system back button and the back control in commonClick.
     */
    private void handleBackPress() {
        if (!exitPressed) {
            exitPressed = true;
            Toast.makeText(TreeFrameActivity.this, getString(R.string.exit_app), Toast.LENGTH_SHORT).show();

        } else {
            finish();

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tree_frame_activity_layout;
    }

    /**
     * Receives a file path, closes the progress dialog and asks PermissionManager for permission.
     * openShare then starts the share screen with that path whether or not permission was granted.
     */
    @Override
    public void onShareRequested(String path) {
        dismissProgressDialog();
        PermissionManager.INSTANCE.requestPermission(this, isGranted -> openShare(path, isGranted));
    }

    /**
     * Registers saveCollage as the save popup's action. It adds and loads a banner ad only when
     * the app_pro preference is false and hides the ad container otherwise. It also creates the
     * empty frameListeners list.
     */
    @Override
    protected void initViews() {
        showSavePopup(getString(R.string.tree_frame_saved), this::saveCollage);
        if (!PreferenceHelper.getBoolean("app_pro")) {
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.banner_ads));
            adContainerView.addView(adView);
            loadBannerAd(adView);
        } else {
            this.adContainerView.setVisibility(View.GONE);
        }

        mTvTopBar.setText(getResources().getString(R.string.home_tree));

        frameListeners = new ArrayList<>();

    }

    /**
     * Records the sticker the canvas reports, so onRemove knows whose bitmap to release.
     */
    @Override
    public void setStickerItem(StickerItem sticker) {
        this.stickerItem = sticker;
    }

    @Override
    public void onProgressShown() {
        showProgressDialog();
    }

    /**
     * Stores the selected sticker and passes the selection on to every registered frame listener.
     */
    @Override
    public void onStickerSelected(StickerItem sticker) {
        this.stickerItem = sticker;
        if (frameListeners != null) {
            for (FrameListener listener : frameListeners) {
                listener.onStickerSelected(sticker);
            }
        }
    }

    @Override
    protected void onPhotoPicked(String path) {
    }

    @Override
    protected void onIntentSenderSuccess() {
    }

    protected void initListeners() {
    }

    /**
     * Sends a tap to the editor for the slot field matching the tapped view's id, so the id and
     * the field must stay paired when slots are added.
     */
    private class TouchClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_Image1:
                    openEditorForTouchImage(R.id.iv_Image1, imageView1);
                    break;
                case R.id.iv_Image2:
                    openEditorForTouchImage(R.id.iv_Image2, imageView2);
                    break;
                case R.id.iv_Image3:
                    openEditorForTouchImage(R.id.iv_Image3, imageView3);
                    break;
                case R.id.iv_Image4:
                    openEditorForTouchImage(R.id.iv_Image4, imageView4);
                    break;
                case R.id.iv_Image5:
                    openEditorForTouchImage(R.id.iv_Image5, imageView5);
                    break;
                case R.id.iv_Image6:
                    openEditorForTouchImage(R.id.iv_Image6, imageView6);
                    break;
                case R.id.iv_Image7:
                    openEditorForTouchImage(R.id.iv_Image7, imageView7);
                    break;
                case R.id.iv_Image8:
                    openEditorForTouchImage(R.id.iv_Image8, imageView8);
                    break;
                case R.id.iv_Image9:
                    openEditorForTouchImage(R.id.iv_Image9, imageView9);
                    break;
                // The one-photo slot takes a separate path: it skips the tap history and
                // slotIndexOf and reads the bitmap straight from the drawable, which throws
                // ClassCastException if the drawable is not a BitmapDrawable.
                case R.id.iv_Image:
                    isPorterEdit = false;
                    editIndex = 0;
                    Bitmap bitmap = ((BitmapDrawable) imageView1.getDrawable()).getBitmap();

                    selectedTouchImage = imageView1;
                    editBitmap = bitmap;
                    Intent intent = new Intent(TreeFrameActivity.this, ImageEditorActivity.class);
                    intent.putExtra("COMMON", 198);
                    editorLauncher.launch(intent);
                    break;
            }
        }
    }

    /**
     * On a drop, swaps drawables between the target view and the drag source, which
     * PorterLongClickListener passed as the local state. If either view is not a
     * PorterShapeImageView, the ClassCastException is caught and nothing changes. Returning true
     * for every action keeps this view receiving events after ACTION_DRAG_STARTED, which Android
     * requires before it delivers the drop.
     */
    private class PorterDragListener implements View.OnDragListener {

        @Override
        public boolean onDrag(View view, DragEvent event) {
            if (event.getAction() == DragEvent.ACTION_DROP) {
                PorterShapeImageView pieceSourceImageView;
                PorterShapeImageView pieceReferenceImageView;
                try {
                    pieceSourceImageView = (PorterShapeImageView) view;
                    pieceReferenceImageView = (PorterShapeImageView) event.getLocalState();
                    Drawable tempImage = pieceSourceImageView.getDrawable();
                    pieceSourceImageView.setImageDrawable(pieceReferenceImageView.getDrawable());
                    pieceReferenceImageView.setImageDrawable(tempImage);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }

    /**
     * Touch-slot version of the swap; for example, dragging slot 2 onto slot 5 swaps their
     * pictures. Only the drawables move, while the bitmaps list keeps its order, so a later
     * template switch shows list order again. Any exception in the swap is swallowed.
     */
    private class TouchDragListener implements View.OnDragListener {

        @Override
        public boolean onDrag(View view, DragEvent event) {
            if (event.getAction() == DragEvent.ACTION_DROP) {
                TouchImageView pieceSourceImageView;
                TouchImageView pieceReferenceImageView;
                try {
                    pieceSourceImageView = (TouchImageView) view;
                    pieceReferenceImageView = (TouchImageView) event.getLocalState();
                    Drawable tempImage = pieceSourceImageView.getDrawable();
                    pieceSourceImageView.setImageDrawable(pieceReferenceImageView.getDrawable());
                    pieceReferenceImageView.setImageDrawable(tempImage);
                } catch (Exception e) {
                }
            }
            return true;
        }
    }

    /**
     * Decodes sticker image data from the fragment. BitmapFactory.decodeStream returns null for
     * undecodable data, and that null is still passed on to addStickerFromBitmap.
     */
    @Override
    public void onStickerStream(InputStream stream) {
        Bitmap bitmap = BitmapFactory.decodeStream(stream);
        addStickerFromBitmap(bitmap);
    }

    /**
     * Drops the current sticker reference and passes the clear on to every registered frame
     * listener.
     */
    @Override
    public void onClear() {
        stickerItem = null;
        if (frameListeners != null) {
            for (FrameListener listener : frameListeners) {
                listener.onClear();
            }
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * Starts a drag with the pressed view itself as the local state, which is how
     * TouchDragListener finds the source. The drag listeners here never read the clip data.
     */
    private class TouchLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            view.startDrag(ClipData.newPlainText("1.0", "1.0"),
                    new View.DragShadowBuilder(view), view, 0);
            return true;
        }
    }

    /**
     * Same as TouchLongClickListener for shaped slots; PorterDragListener reads the local state.
     */
    private class PorterLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            view.startDrag(ClipData.newPlainText("", ""),
                    new View.DragShadowBuilder(view), view, 0);
            return true;
        }
    }

    /**
     * Only iv_Image1 can be a shaped slot, so only that id is handled and other ids do nothing.
     */
    private class PorterClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_Image1:
                    openEditorForPorterImage(R.id.iv_Image1, porterImage1);
                    break;
            }
        }
    }

    /**
     * Cancels a running save task and closes the progress dialog. Exceptions are printed so the
     * rest of the teardown still runs.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (saveTask != null) {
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

    /**
     * Registered when the field is initialized because AndroidX requires registerForActivityResult
     * to be called before the activity is started.
     */
    ActivityResultLauncher<Intent> rateLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        onRateResult(result);

    });

    @SuppressLint("ClickableViewAccessibility")
    ActivityResultLauncher<Intent> editorLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        onEditorResult(result);
    });


    /**
     * Result code 279 adds the captured bitmap from the application state as a new sticker. Result
     * code 301 replaces bitmaps[editIndex] with the edited bitmap and shows it in the selected
     * shaped or touch slot. A null bitmap and any other result code, including a cancel, change
     * nothing.
     */
    private void onEditorResult(ActivityResult result) {
        if (result.getResultCode() == 279) {
            Bitmap image = TreeApplication.Companion.getState().getCapturedBitmap();
            if (image != null) {
                addStickerFromBitmap(image);
            }
        } else if (result.getResultCode() == 301) {
            Bitmap image = TreeApplication.Companion.getState().getEditedBitmap();
            if (image != null) {
                bitmaps.set(editIndex, image);
                if (isPorterEdit) {
                    selectedPorterImage.setImageBitmap(image);
                } else {
                    selectedTouchImage.setImageBitmap(image);
                }
            }
        }
    }

    /**
     * Starts the share screen with the saved image path under KEY_PREVIEW; the granted flag is not
     * read.
     */
    private void openShare(String path, boolean granted) {
        Intent intent = new Intent(TreeFrameActivity.this, ShareActivity.class);
        intent.putExtra("KEY_PREVIEW", path);
        startActivity(intent);
    }

    /**
     * Removes any previous loading dialog before showing a new one, so the field tracks at most
     * one dialog. The loading text is passed in the noti_text argument, and failures are logged
     * instead of thrown.
     */
    protected void showLoadingDialog() {
        try {
            if (loadingDialog != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(loadingDialog);
                ft.addToBackStack(null);
                ft.commit();
                loadingDialog = null;
            }
            loadingDialog = new LoadingDialog();
            Bundle args = new Bundle();
            args.putString("noti_text", getResources().getString(R.string.loading));
            loadingDialog.setArguments(args);
            loadingDialog.show(getSupportFragmentManager(), "process");
        } catch (Exception e) {
            Log.e("TAG", e.getMessage());
        }
    }

    /**
     * Dismisses and removes the tracked dialog, then clears the field. With no dialog tracked it
     * does nothing, so onLoadFailed can call it even if none was shown.
     */
    protected void hideLoadingDialog() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(loadingDialog);
                transaction.addToBackStack(null);
                transaction.commit();
                loadingDialog = null;
            }
        } catch (Exception e) {
            Log.e("TAG", e.getMessage());
        }
    }


    /**
     * Reads the photo paths, the template list and the start position from the intent. It keeps
     * only usable paths, starts loading them through ImageLoader with sizes from
     * ImageUtils.getSizes(960, count), inflates the chosen template and prepares the sticker view.
     * Slots are bound later in LoadCallback, which looks their ids up in that inflated template.
     * With no path list nothing is loaded or inflated, and any exception in the block is printed,
     * which can leave the frame empty.
     */
    @Override
    protected void initData() {
        List<String> paths = getIntent().getStringArrayListExtra("key_list_path");

        // API 33 and higher use the typed overload of getParcelableArrayListExtra; older versions
        // use the untyped one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            treeModel = getIntent().getParcelableArrayListExtra("KEY_LIST_TREE", TreeModel.class);
        } else {
            treeModel = getIntent().getParcelableArrayListExtra("KEY_LIST_TREE");
        }
        int nPosition = getIntent().getIntExtra("n_position", 0);
        if (paths != null) {
            try {
                for (int i = 0; i < paths.size(); i++) {
                    // A path is kept only if its file exists and has at least one byte, so missing
                    // and empty files are skipped.
                    if (new File(paths.get(i)).exists() && new File(paths.get(i)).length() > 0) {
                        photoUris.add(Uri.parse(paths.get(i)));
                    }
                }
                // For example, with 3 paths and one missing file, photoUris holds 2, the toast is
                // shown and the collage is built for 2 photos.
                if (paths.size() != photoUris.size()) {
                    Toast.makeText(TreeFrameActivity.this, "Photos has problem, try again with photo valid", Toast.LENGTH_SHORT).show();
                }
                ImageLoader.load(photoUris, ImageUtils.getSizes(960, photoUris.size()), new LoadCallback());
                // nPosition defaults to 0 and indexes the template list. A null list or an
                // out-of-range position throws here and is caught below, after loading has already
                // started.
                mFrameLayout.addView(((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(treeModel.get(nPosition).getRestLayout(), null));
                mStickerView.init();
                mStickerView.reset();
                mStickerView.setStickerCallBack(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Replaces the current template with the one at pos and rebinds the slots by photo count. The
     * slots show the bitmaps list again, so edits written to it stay but drag swaps go back to
     * list order. Counts outside 1 to 9 bind nothing, and failures such as a template missing a
     * slot id are printed.
     */
    @Override
    public void onTemplateClick(int pos) {
        try {
            mFrameLayout.removeAllViews();
            mFrameLayout.addView(((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(treeModel.get(pos).getRestLayout(), null));
            switch (photoUris.size()) {
                case 1:
                    bindOneFrame();
                    break;
                case 2:
                    // Only the two-photo case depends on the template position, because position 1
                    // uses a shaped slot.
                    bindTwoFramesAt(pos);
                    break;
                case 3:
                    bindThreeFramesLayout();
                    break;
                case 4:
                    bindFourFramesLayout();
                    break;
                case 5:
                    bindFiveFramesLayout();
                    break;
                case 6:
                    bindSixFramesLayout();
                    break;
                case 7:
                    bindSevenFramesLayout();
                    break;
                case 8:
                    bindEightFramesLayout();
                    break;
                case 9:
                    bindNineFramesLayout();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Template position 1 binds iv_Image1 as a shaped slot with the shaped listeners and iv_Image2
     * as a touch slot. Positions 0 and 2 bind two touch slots, and any other position binds
     * nothing.
     */
    private void bindTwoFramesAt(int pos) {
        switch (pos) {
            case 0:
                bindTwoFrames();
                break;
            case 1:
                imageView2 = findViewById(R.id.iv_Image2);
                imageView2.setImageBitmap(bitmaps.get(1));
                imageView2.setOnClickListener(new TouchClickListener());

                imageView2.setOnLongClickListener(new TouchLongClickListener());
                imageView2.setOnDragListener(new TouchDragListener());

                porterImage1 = findViewById(R.id.iv_Image1);
                porterImage1.setImageBitmap(bitmaps.get(0));
                porterImage1.setOnClickListener(new TreeFrameActivity.PorterClickListener());

                porterImage1.setOnLongClickListener(new TreeFrameActivity.PorterLongClickListener());
                porterImage1.setOnDragListener(new TreeFrameActivity.PorterDragListener());
                break;
            case 2:
                bindTwoFrames();
                break;
        }
    }

    /**
     * Handles the bottom bar and top bar controls by view id. The save control only shows the
     * popup, and its action, saveCollage, was registered in initViews.
     */
    public void commonClick(View view) {
        switch (view.getId()) {
            case R.id.fl_back_collage:
                handleBackPress();
                break;
            case R.id.fl_save_collage:
                showPopup();
                break;
            // The text screen is launched through editorLauncher, so its result is also handled by
            // onEditorResult.
            case R.id.ll_text_3d:
                mLLTemplateUnique.setSelected(false);
                mLLStickerUnique.setSelected(false);

                Intent intent = new Intent(this, TextActivity.class);
                editorLauncher.launch(intent);
                break;
            case R.id.ll_sticker_3d:

                mLLTemplateUnique.setSelected(false);
                mLLStickerUnique.setSelected(true);
                mRvSticker.setVisibility(View.VISIBLE);
                mRvTemplate.setVisibility(View.GONE);
                // A StickerFragment is added on the back stack only when none is already present.
                if (getSupportFragmentManager().findFragmentByTag("sticker") == null) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.main_uni, StickerFragment.newInstance(), "sticker").addToBackStack(null).commit();
                }
                break;
            // Builds a new adapter over the template list on every tap and registers this activity
            // for template clicks. The list then slides up from 50 pixels below its place over 300
            // ms.
            case R.id.ll_template_3d:
                mRvTemplate.setVisibility(View.VISIBLE);
                mRvSticker.setVisibility(View.GONE);
                mLLTemplateUnique.setSelected(true);
                mLLStickerUnique.setSelected(false);
                mRvTemplate.setHasFixedSize(true);
                mRvTemplate.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
                TemplateAdapter3D adapter = new TemplateAdapter3D(this, treeModel);
                mRvTemplate.setAdapter(adapter);
                adapter.setOnTemplateClickListener(this);
                TranslateAnimation animation = new TranslateAnimation(0, 0, 50, 0);
                animation.setDuration(300);
                mRvTemplate.startAnimation(animation);
                break;
        }
    }

    /**
     * Passes the reset on to every registered frame listener.
     */
    @Override
    public void onReset() {
        if (frameListeners != null) {
            for (FrameListener listener : frameListeners) {
                listener.onReset();
            }
        }
    }

    /**
     * Receives the photo loader's start, success and failure events: it shows the loading dialog
     * on start and hides it on success or failure.
     */
    private class LoadCallback implements PhotoLoadListener {
        @Override
        public void onPhotosLoaded(List<Bitmap> bitmapList) {
            hideLoadingDialog();

            // Stores the loaded list first, because every bind method below reads bitmaps by
            // index.
            bitmaps = bitmapList;
            List<Bitmap> mutableBitmaps = new ArrayList<>();
            for (int i = 0; i < bitmaps.size(); i++) {
                // Each copy is made mutable by passing true to Bitmap.copy, with the same config
                // as its source.
                mutableBitmaps.add(bitmaps.get(i).copy(bitmaps.get(i).getConfig(), true));

            }
            if (bitmaps != null) {
                if (bitmaps.size() >= 1) {
                    // The switch uses the filtered path count, so the loaded list must hold at
                    // least that many bitmaps. Two photos are bound in the position-0 arrangement
                    // of plain touch slots.
                    switch (photoUris.size()) {
                        case 1:
                            imageView1 = findViewById(R.id.iv_Image);
                            imageView1.setImageBitmap(bitmaps.get(0));
                            imageView1.setOnClickListener(new TouchClickListener());

                            imageView1.setOnLongClickListener(new TouchLongClickListener());
                            imageView1.setOnDragListener(new TouchDragListener());
                            break;
                        case 2:
                            bindTwoFramesAt(0);
                            break;
                        case 3:
                            bindThreeFramesLayout();
                            break;
                        case 4:
                            bindFourFramesLayout();
                            break;
                        case 5:
                            bindFiveFramesLayout();
                            break;
                        case 6:
                            bindSixFramesLayout();
                            break;
                        case 7:
                            bindSevenFramesLayout();
                            break;
                        case 8:
                            bindEightFramesLayout();
                            break;
                        case 9:
                            bindNineFramesLayout();
                            break;
                    }
                }
            }
        }

        @Override
        public void onLoadFailed() {
            hideLoadingDialog();
        }

        @Override
        public void onLoadStarted() {
            showLoadingDialog();
        }
    }

    /**
     * Wraps the bitmap in a StickerItem and adds it to the canvas with an identity rotation. The
     * scale is width / 1.5 / width, which is about 0.667 for any nonzero width; a zero width gives
     * 0/0, which is NaN. The offset is two thirds of the sticker's width and height, so a 300 by
     * 150 sticker gets scale 0.667 and offset (200, 100). The bitmap is tracked in usedBitmaps so
     * onRemove can recycle it later.
     */
    public void addStickerFromBitmap(Bitmap bitmap) {
        StickerItem sticker = new StickerItem(720);
        sticker.setBitmap(bitmap);
        float scale = sticker.getWidth() / 1.5F / sticker.getWidth();
        Matrix rotateMatrix = new Matrix();
        Matrix translateMatrix = new Matrix();
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(scale, scale);
        translateMatrix.postTranslate(sticker.getWidth() / 1.5F, sticker.getHeight() / 1.5F);
        usedBitmaps.add(bitmap);
        mStickerView.addSticker(sticker, rotateMatrix, translateMatrix, scaleMatrix);
        mStickerView.deselectAll();
        mStickerView.invalidate();
    }

    /**
     * Removes the selected sticker from the canvas. If its bitmap is found in usedBitmaps by
     * reference, it is taken out of the list and recycled, and a recycled bitmap can no longer be
     * drawn. The remove is then passed on to every registered frame listener, even when no sticker
     * was selected.
     */
    @Override
    public void onRemove() {
        if (stickerItem != null) {
            mStickerView.removeSticker();
            Bitmap bitmap = stickerItem.getBitmap();
            for (int i = 0; i < usedBitmaps.size(); i++) {
                if (bitmap == usedBitmaps.get(i)) {
                    usedBitmaps.remove(bitmap);
                    bitmap.recycle();
                    bitmap = null;
                }
            }
            stickerItem = null;
        }
        if (frameListeners != null) {
            for (FrameListener listener : frameListeners) {
                listener.onRemove();
            }
        }
    }
}
