/*
 * Lays out a template's photo cells inside a FrameLayout and edits the photos they show, on top of
 * a background layer and under a frame overlay and a sticker canvas. setTemplate sizes the view
 * and positions, masks and shows one pooled cell per template cell. setBitmaps then loads photos
 * into the visible cells, with bitmapList index i belonging to itemViews[i]. Selecting a cell sets
 * selectedView and selBitmap, which every filter, rotate and flip method reads; their output is
 * kept in derivedBitmaps, keyed by the source bitmap. A long click records a swap source, and the
 * next selection exchanges the two cells' photos. releaseBitmaps recycles everything this view
 * holds.
 */
package com.sydetor.treeframecollage.base.collage.ui;

import items.BackgroundItem;
import items.ColorBackground;
import items.FrameItem2;
import items.PhotoItem;
import items.TemplateItem;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sydetor.treeframecollage.R;
import com.sydetor.treeframecollage.view.activities.CollageActivity;
import com.sydetor.treeframecollage.view.custom.FramesViewProcess;
import com.sydetor.treeframecollage.view.custom.IgnoreRecycleImageView;
import com.sydetor.treeframecollage.view.custom.LibMaskImageViewTouch;
import com.sydetor.treeframecollage.view.custom.StickerCanvasView;

import sticker.StickerItem;
import cells.TemplateCell;
import adjust.ImageAdjuster;

import effects.AdjustmentEffect;
import effects.BitmapEffect;
import effects.ImageEffect;
import effects.ImageEffectProcessor;
import effects.LevelEffect;
import effects.ResourceEffect;

import callbacks.ItemSelectionListener;
import callbacks.LongClickListener;
import callbacks.StickerCallback;
import callbacks.SwapListener;
import callbacks.TemplateTouchListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import utils.AppConfig;
import utils.BitmapUtil;
import utils.FilterHelper;
import utils.FilterPresets;

/**
 * Implements StickerCallback so the sticker canvas can report sticker events here; each event is
 * handled locally and then passed on to every entry in listeners.
 */
public class TemplateView extends FrameLayout implements StickerCallback {
    /**
     * Drawable background set by setViewGradientBackground. When replaced by a color or gradient
     * its bitmap is recycled if it is a BitmapDrawable.
     */
    public Drawable backgroundDrawable;
    /**
     * Source photos supplied by the caller, parallel to itemViews. Filters read from it, swaps and
     * rotations rewrite it, and releaseBitmaps recycles and clears it in place.
     */
    public List<Bitmap> bitmapList;
    public List<Bitmap> extraBitmaps;
    public IgnoreRecycleImageView backgroundImageView;
    public SwapListener touchCallback;
    public TemplateTouchListener selectionCallback;
    private Context context;
    /**
     * Fixed pool of maxItems cells built once in initViews. Only the first
     * template.getCells().size() cells are laid out and shown.
     */
    public LibMaskImageViewTouch[] itemViews;
    /**
     * Corner radius taken from the template in setTemplate and overwritten by setCornerRadius.
     */
    private float radius;
    /**
     * Receivers of the sticker events this view forwards; created at the end of initViews and
     * emptied by clearListeners.
     */
    public List<StickerCallback> listeners;
    public Bitmap savedBitmap;
    /**
     * Unfiltered source bitmap of the selected cell. It is the input to every filter method and
     * the key for derivedBitmaps, and it is refreshed after each selection, rotation or flip.
     */
    public Bitmap selBitmap;
    /**
     * Most recent filter output shown in the selected cell.
     */
    public Bitmap resultBitmap;
    public Bitmap backgroundImage;
    private ImageView backgroundView;
    private String[] itemTags;
    /**
     * Cell recorded by rememberSelection as the source of a pending swap.
     */
    public LibMaskImageViewTouch previousSelectedView;
    public LibMaskImageViewTouch selectedView;
    public PhotoItem currentItem;
    /**
     * Number of cells setBitmaps makes visible and loads, counted from index 0.
     */
    public int visibleCount = 1;
    private FrameLayout imageContainer;
    /**
     * Set by rememberSelection and cleared by swapWithSelected, so a swap happens only on the
     * first selection after a long click or activateItem.
     */
    private boolean exchanging = false;
    /**
     * Index of the cell that started the current swap, used as one end of the imageOrder exchange.
     */
    private int lastClickedIndex=0;
    // 555 marks that no swap target has been recorded yet
    private int swapIndex=555;
    /**
     * Scratch slot for a swap: first the source cell's bitmap, then the bitmap written into each
     * cell's bitmapList slot.
     */
    public Bitmap exchangeBitmap;
    public Bitmap backgroundBitmap;
    /**
     * Sizes itemViews and itemTags, so it must hold its final value before initViews runs. The
     * View(Context) constructor lowers it to 10.
     */
    private int maxItems = 15;

    /**
     * Linear search that matches the view by identity against the cells that have a bitmapList
     * entry. It returns null if the view is not one of the first bitmapList.size() cells, or if
     * either array is missing.
     */
    public Bitmap getBitmapOf(View view) {
        if (itemViews == null || bitmapList == null) {
            return null;
        }
        for (int i = 0; i < bitmapList.size(); i++) {
            if (view == itemViews[i]) {
                return bitmapList.get(i);
            }
        }

        return null;
    }

    /**
     * Falls back to cell 0 when nothing is selected, so callers get a bitmap even before the first
     * touch. itemViews must already exist.
     */
    public Bitmap getSelBitmap() {
        if(null == selectedView) {
            selectedView = itemViews[0];
        }

        return getBitmapOf(selectedView);
    }

    /**
     * Thin wrapper around View.setBackground, which needs API 16.
     */
    @TargetApi(16)
    private void setImageBackground(ImageView imageView, Drawable drawable) {
        imageView.setBackground(drawable);
    }

    @TargetApi(16)
    private void setViewBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
    public FramesViewProcess framesProcess;
    public StickerItem stickerItem;
    public TemplateItem template;
    private int viewWidth;
    private int viewHeight;
    private int rotationDegree = 0;
    private int backgroundColor=-1;
    public StickerCanvasView stickerCanvas;
    public ImageEffect filter;
    public List<LibMaskImageViewTouch> itemViewList = new ArrayList<>();

    /**
     * Writes the bitmap to both the cell and its bitmapList slot so getBitmapOf stays consistent
     * with what is displayed. It also sets bitmapSize to half the bitmap width; for example, a
     * 1440 px wide photo gives 720, which later stickers are built with. It expects a non-null
     * bitmap and a bitmapList long enough for the cell's index.
     */
    private void setBitmapForView(View view, Bitmap bitmap, String tag) {
        for (int i = 0; i < maxItems; i++) {
            if (itemViews[i] == view) {
                itemViews[i].setImageBitmap(bitmap);
                bitmapList.set(i, bitmap);
                bitmapSize = (bitmap.getWidth()/2);

                return;
            }
        }
    }
    /**
     * Minimum scale passed to loadBitmap when cells exchange photos.
     */
    private float minScale = 2.5f;
    /**
     * Maps each source bitmap to its current filtered version. A value is recycled before a preset
     * filter replaces it and when releaseBitmaps runs.
     */
    public HashMap<Bitmap,Bitmap> derivedBitmaps = new HashMap<Bitmap,Bitmap>();
    /**
     * Size handed to each new StickerItem; updated by setBitmapForView.
     */
    private int bitmapSize = 720;

    /**
     * Sticker bitmaps added through this view. Only these are recycled when their sticker is
     * removed.
     */
    public List<Bitmap> addedBitmaps = new ArrayList<Bitmap>();

    /**
     * Inflation path, which keeps the default pool size of 15.
     */
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Code path that shrinks the pool to 10 before initViews allocates it.
     */
    public TemplateView(Context context) {
        super(context);
        this.context = context;
        maxItems = 10;
        initViews();
    }

    /**
     * Loads the filter presets used by applyPresetFilter, inflates the layout, and builds the cell
     * pool. Each cell's tag and index equal its slot, so callbacks can look cells up in itemViews
     * by index.
     */
    private void initViews() {
        FilterPresets.load();
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.collage_view_template, this, true);
        backgroundImageView = (IgnoreRecycleImageView) findViewById(R.id.img_bg);
        backgroundImageView.setBackgroundColor(backgroundColor);
        itemTags = new String[maxItems];
        imageContainer = (FrameLayout) findViewById(R.id.imgvwlayout);
        itemViewList.clear();
        itemViews = new LibMaskImageViewTouch[maxItems];
        for (int i = 0; i < itemViews.length; i++) {
            final LibMaskImageViewTouch child = createItemView();
            child.setTag(i);
            child.setOnClickListener(new ItemClickListener(i));
            itemViews[i] = child;

            child.setIndex(i);
            child.selectionListener = new SelectionListener();
            // Long click starts a swap. The clicked cell becomes selectedView before
            // rememberSelection runs, so that cell is recorded as the swap source. The touch
            // callback is then told with code 2, and the index is kept for the imageOrder
            // exchange. Without a touchCallback, only long click on the current selection is
            // turned off. selectedView must already be non-null when this fires.
            child.setCustomeLongClickListener(new LongClickListener() {
                @Override
                public void onLongClick(int index) {
                    selectedView.setlongclickEnable(false);
                    if(touchCallback != null){
                        selectedView = itemViews[index];
                        selectedView.setDrowRectangle(true);
                        rememberSelection();
                        touchCallback.onSwapRequested(itemViews[index], 2, itemTags[index]);
                        lastClickedIndex = index;
                    }
                }
            });
            // Inserted at position i so the container's child order matches the pool order.
            imageContainer.addView(child, i);
        }
        // Sets up the sticker canvas and registers this view for its events. listeners is created
        // last, and the null checks in the forwarding methods guard against events before that.
        framesProcess = (FramesViewProcess)findViewById(R.id.frame_fv);
        stickerCanvas = (StickerCanvasView)findViewById(R.id.img_facial);
        stickerCanvas.setupCanvas();
        stickerCanvas.clearStickers();
        stickerCanvas.setStickerCallBack(this);
        listeners = new ArrayList<StickerCallback>();
    }
    /**
     * Decodes the resource image and runs it through a ResourceEffect over selBitmap. The result
     * is recorded as selBitmap's derived bitmap and shown in the selected cell without resetting
     * its zoom and pan.
     */
    private Bitmap applyResourceBitmap(int resId) {
        Bitmap rbitmap = null;
        BitmapEffect baseFilter = null;
        baseFilter = new ResourceEffect();
        baseFilter.setBitmap(BitmapFactory.
                decodeResource(getContext().getResources(), resId));
        ImageEffectProcessor processor = new ImageEffectProcessor(getContext());
        processor.setEffect(baseFilter);
        rbitmap = processor.process(selBitmap);
        derivedBitmaps.put(selBitmap, rbitmap);
        setPictureImageBitmapNoReset(rbitmap);
        return rbitmap;
    }
    /**
     * Applies one rotation degree to every cell the template uses and shows those cells. A
     * template must be set first.
     */
    public void setRotationDegree(int degree) {
        for (int i = 0; i < template.getCells().size(); i++) {
            if (template.getCells().size() >= 1){
                rotationDegree = degree;
                itemViews[i].setRotationDegree(rotationDegree);
                itemViews[i].invalidate();
                itemViews[i].setVisibility(View.VISIBLE);
            } else {
                itemViews[i].setVisibility(View.GONE);
            }
        }
    }
    /**
     * The slider value is integer-divided by 10 before it becomes the effect level, so 57 gives
     * level 5 and anything under 10 gives 0.
     */
    private Bitmap applyAdjustmentBitmap(int adjust) {
        Bitmap rbitmap = null;
        AdjustmentEffect baseFilter = null;
        baseFilter = new AdjustmentEffect();
        baseFilter.setLevel(adjust/10);
        ImageEffectProcessor processor = new ImageEffectProcessor(getContext());
        processor.setEffect(baseFilter);
        rbitmap = processor.process(selBitmap);
        derivedBitmaps.put(selBitmap, rbitmap);
        setPictureImageBitmapNoReset(rbitmap);
        return rbitmap;
    }
    /**
     * Same process-record-display sequence as the other effect helpers, using a LevelEffect at the
     * given level.
     */
    private Bitmap applyLevelBitmap(int level) {
        Bitmap rbitmap = null;
        LevelEffect baseFilter = null;
        baseFilter = new LevelEffect(level);
        ImageEffectProcessor processor = new ImageEffectProcessor(this.getContext());
        processor.setEffect(baseFilter);
        rbitmap = processor.process(selBitmap);
        derivedBitmaps.put(selBitmap, rbitmap);
        setPictureImageBitmapNoReset(rbitmap);
        return rbitmap;
    }
    /**
     * Does nothing unless a cell and its source bitmap are selected. The cell's image is cleared
     * first, then the old derived bitmap is recycled, so the cell never draws a recycled bitmap
     * and repeated filtering does not leave old outputs behind. filterID indexes the presets
     * loaded in initViews.
     */
    public  void applyPresetFilter(int filterID) {
        if (selBitmap != null && selectedView != null) {
            selectedView.setImageBitmapWithStatKeep(null);
            if(derivedBitmaps.get(selBitmap) != null && !derivedBitmaps.get(selBitmap).isRecycled()) {
                derivedBitmaps.get(selBitmap).recycle();
            }
            derivedBitmaps.remove(selBitmap);
            filter = FilterHelper.createFilter(
                    getContext(), FilterPresets.Preset.items.get(filterID));
            ImageEffectProcessor processor = new ImageEffectProcessor(getContext());
            processor.setEffect(filter);
            resultBitmap = null;
            resultBitmap = processor.process(selBitmap);
            derivedBitmaps.put(selBitmap, resultBitmap);
            setPictureImageBitmapNoReset(resultBitmap);
        }
    }

    /**
     * Shows a processed bitmap in the selected cell while keeping its current transform.
     * selectedView must be non-null.
     */
    public void setPictureImageBitmapNoReset(Bitmap bitmap) {
        selectedView.setImageBitmapWithStatKeep(null);
        selectedView.setDisplayBitmap(bitmap, false);
        selectedView.invalidate();
    }
    /**
     * Rotates the selected cell's source bitmap and installs it through applySelectedBitmap, which
     * also updates bitmapList. If a filtered version existed, it is rotated by the same angle,
     * shown instead, and re-keyed under the new source so the filter stays attached. selBitmap is
     * refreshed at the end. Nothing happens if the selected cell has no bitmap.
     */
    public void rotateSelected(float degree) {
        if (null == selectedView) {
            selectedView = itemViews[0];
        }
        Bitmap curDeriveBitmap = getBitmapOf(selectedView);
        Bitmap preDeriveBitmap = curDeriveBitmap != null
                && derivedBitmaps.get(curDeriveBitmap) != null ?
                derivedBitmaps.get(curDeriveBitmap) : null;
        if (null != curDeriveBitmap) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            Bitmap bitmap = Bitmap.createBitmap(
                    curDeriveBitmap, 0, 0,
                    curDeriveBitmap.getWidth(),
                    curDeriveBitmap.getHeight(), matrix, true);
            applySelectedBitmap(bitmap, "");
            if (preDeriveBitmap != null) {
                derivedBitmaps.remove(curDeriveBitmap);
            }
            if (preDeriveBitmap != null) {
                Matrix matrix2 = new Matrix();
                matrix2.postRotate(degree, getWidth() / 2, getHeight() / 2);
                Bitmap predbitmap = Bitmap.createBitmap(
                        preDeriveBitmap, 0, 0,
                        preDeriveBitmap.getWidth(),
                        preDeriveBitmap.getHeight(), matrix2, true);
                setPictureImageBitmapNoReset(predbitmap);
                derivedBitmaps.put(bitmap, predbitmap);
            }
            selBitmap = getSelBitmap();
        }
    }
    /**
     * Mirrors the source vertically, then rotates it, and keeps any filtered version in step the
     * same way rotateSelected does. For example, degree 180 after the vertical flip gives a
     * left-right mirror image.
     */
    public void flipAndRotate(float degree) {

        if (null == selectedView) {
            selectedView = itemViews[0];
        }
        Bitmap curDeriveBitmap = getBitmapOf(selectedView);
        Bitmap preDeriveBitmap = curDeriveBitmap != null
                && derivedBitmaps.get(curDeriveBitmap) != null ?
                derivedBitmaps.get(curDeriveBitmap) : null;
        if (null != curDeriveBitmap) {
            Matrix matrix = new Matrix();
            matrix.postScale(1, -1, getWidth() / 2, getHeight() / 2);
            matrix.postRotate(degree, getWidth() / 2, getHeight() / 2);
            Bitmap bitmap = Bitmap.createBitmap(
                    curDeriveBitmap, 0, 0,
                    curDeriveBitmap.getWidth(),
                    curDeriveBitmap.getHeight(),
                    matrix, true);

            if (preDeriveBitmap != null) {
                derivedBitmaps.remove(curDeriveBitmap);
            }
            applySelectedBitmap(bitmap, "");
            if (preDeriveBitmap != null) {
                Matrix matrix2 = new Matrix();
                matrix2.postScale(1, -1, getWidth() / 2, getHeight() / 2);
                matrix2.postRotate(degree, getWidth() / 2, getHeight() / 2);
                Bitmap predbitmap = Bitmap.createBitmap(
                        preDeriveBitmap, 0, 0,
                        preDeriveBitmap.getWidth(),
                        preDeriveBitmap.getHeight(),
                        matrix2, true);
                setPictureImageBitmapNoReset(predbitmap);
                derivedBitmaps.put(bitmap, predbitmap);
            }
            selBitmap = getSelBitmap();
        }
    }
    private class ItemClickListener implements View.OnClickListener {
        private ItemClickListener(int i) {
        }
        @Override
        public void onClick(View v) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
            if (layoutParams == null) {
                return;
            }
        }
    }

    /**
     * Handles a touch selection from a cell. All highlights are cleared and any pending swap is
     * completed. The highlight is then restored only if the cell was not highlighted before, so
     * touching a highlighted cell turns its highlight off. Finally selBitmap is refreshed and the
     * template listener is notified.
     */
    private class SelectionListener implements ItemSelectionListener {
        @Override
        public void onItemSelected(int index) {
            AppConfig.selectedIndex = index;
            selectedView = itemViews[index];
            boolean flag = selectedView.getDrowRectangle();
            for(int i = 0; i< maxItems; i++){
                itemViews[i].setDrowRectangle(false);
            }
            swapWithSelected(selectedView);
            if(flag == false){
                selectedView.setDrowRectangle(true);
            }
            selectedView.setlongclickEnable(false);
            selBitmap = getSelBitmap();
            if(selectionCallback != null){
                selectionCallback.onTemplateTouched(selectedView, itemTags[index]);
            }
        }

        @Override
        public void onItemReleased(int index) {
            if (selectedView.getDrowRectangle() && exchanging == false) {
                selectedView.setDrowRectangle(true);
            }
        }
    }

    /**
     * Only records the sticker, unlike bindStickerItemAll, which also forwards it.
     */
    @Override
    public void bindStickerItem(StickerItem item) {
        this.stickerItem = item;
    }
    @Override
    public void bindStickerItemAll(StickerItem item) {
        this.stickerItem = item;
        if(listeners != null){
            for(StickerCallback callba: listeners){
                callba.bindStickerItemAll(item);
            }
        }
    }
    @Override
    public void onStickerUpdate() {
        if(listeners != null){
            for(StickerCallback callba: listeners){
                callba.onStickerUpdate();
            }
        }
    }

    @Override
    public void onStickerClear() {
        stickerItem = null;
        if(listeners != null){
            for(StickerCallback callba: listeners){
                callba.onStickerClear();
            }
        }
    }

    /**
     * Removes the current sticker from the canvas. Its bitmap is recycled only when it is one this
     * view added to addedBitmaps. The event is forwarded even when no sticker is bound.
     */
    @Override
    public void onStickerRemove() {
        if(stickerItem != null){
            stickerCanvas.removeCurrentSticker();
            Bitmap bitmap = stickerItem.getBitmap();
            for(int i = 0; i< addedBitmaps.size(); i++){
                if(bitmap == addedBitmaps.get(i)){
                    addedBitmaps.remove(bitmap);
                    bitmap.recycle();
                    bitmap = null;
                }
            }
            stickerItem = null;
        }
        if(listeners != null){
            for(StickerCallback callba: listeners){
                callba.onStickerRemove();
            }
        }
    }

    /**
     * Overrides the view's own background call: the color goes to the background image view
     * instead. Any drawable or image background is cleared first and its bitmap recycled, so only
     * one background kind is active at a time.
     */
    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = -1;
        if(backgroundDrawable != null){
            recycleDrawable(backgroundDrawable);
            backgroundDrawable = null;
        }
        if(backgroundImage != null){
            backgroundImageView.setImageBitmap(null);
            BitmapUtil.recycle(backgroundImage);
            backgroundImage = null;
        }
        backgroundColor = color;
        backgroundImageView.setBackgroundColor(color);
    }
    public void clearBackground(){
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Type 2 is treated as a color background. Any other type with a non-null item is cast to
     * PhotoItem, which is tiled when its scale mode is TITLE and stretched otherwise. A null item
     * only clears currentItem.
     */
    public void setItem(int type, BackgroundItem item) {
        currentItem = null;
        if (item != null) {
            if (type == 2) {
                ColorBackground colorBg = (ColorBackground) item;
                setBackgroundColor(colorBg.getColor());
            } else {
                PhotoItem photoItem = (PhotoItem) item;
                currentItem = photoItem;
                if (photoItem.getScaleMode() == PhotoItem.ScaleMode.TITLE) {
                    setBackgroundBitmap(photoItem.getBitmap(), true);
                } else {
                    setBackgroundBitmap(photoItem.getBitmap(), false);
                }
            }
        }
    }


    /**
     * Frees every bitmap this view holds. Cells release their images before the bitmaps they
     * display are recycled, so no cell draws a recycled bitmap. Afterwards bitmapList is empty, so
     * getBitmapOf returns null until a new list is set. The background ends as plain white.
     */
    public void releaseBitmaps(){

        for (int i = 0; i < maxItems; i++) {
            LibMaskImageViewTouch itemView = itemViews[i];
            if(null != itemView) {
                itemView.releaseImage();
            }
        }
        if (bitmapList != null){
            for(Bitmap bitmap : bitmapList){
                if(null != bitmap) {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
            bitmapList.clear();
        }
        if(backgroundImageView!=null){
            backgroundImageView.setImageBitmap(null);
        }
        if(null != backgroundImage) {
            if(!backgroundImage.isRecycled()){
                backgroundImage.recycle();
            }
            backgroundImage = null;
        }
        if(backgroundBitmap != null){
            if(!backgroundBitmap.isRecycled()){
                backgroundBitmap.recycle();
            }
            backgroundBitmap = null;
        }
        if(backgroundDrawable != null && backgroundDrawable instanceof BitmapDrawable) {
            setImageBackground(backgroundImageView, null);
            recycleDrawable(backgroundDrawable);
        }
        if(savedBitmap != null) {
            if(!savedBitmap.isRecycled()){
                savedBitmap.recycle();
            }
            savedBitmap = null;
        }
        if(exchangeBitmap != null) {
            if(!exchangeBitmap.isRecycled()){
                exchangeBitmap.recycle();
            }
            exchangeBitmap = null;
        }
        if(backgroundView != null){
            backgroundView = null;
        }
        if(null != stickerCanvas) {
            stickerCanvas.release();
        }

        // Recycles only the derived values; the source keys are handled by the bitmapList loop
        // above.
        Iterator<Map.Entry<Bitmap, Bitmap>> iterator =  derivedBitmaps.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Bitmap, Bitmap> entry = iterator.next();
            Bitmap bitmap = entry.getValue();
            if(null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        derivedBitmaps.clear();
        framesProcess.release();
        clearBackground();
    }
    /**
     * Only BitmapDrawables own a bitmap here; other drawables, such as gradients, are left alone.
     */
    private void recycleDrawable(Drawable drawable) {
        if(drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
            if(null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Stores the reference only. Unlike setBitmaps, no cell is loaded.
     */
    public void setBitmapList(List<Bitmap> bitmaps) {
        bitmapList = bitmaps;
    }

    /**
     * Re-fits the stored drawable to the current view size, for example after a layout change, and
     * drops any image background.
     */
    public void applyBackgroundDrawable() {
        if(backgroundDrawable != null) {
            backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
            backgroundColor = 0;
            if(backgroundImage != null) {
                backgroundImageView.setImageBitmap(null);
                BitmapUtil.recycle(backgroundImage);
                backgroundImage = null;
            }

            setMyViewBackgroud(backgroundDrawable);
        }
    }

    private void setMyViewBackgroud(Drawable background) {
        setViewBackground(backgroundImageView, background);
    }

    /**
     * Runs the adjuster on the given bitmap with the value integer-divided by 10 and shows the
     * result. Unlike the other effect methods, it does not record the output in derivedBitmaps.
     */
    public void applyEffect(Bitmap bitmap, int value) {
        ImageAdjuster adjuster = new ImageAdjuster(bitmap);
        adjuster.setValue(value / 10);
        resultBitmap = null;
        resultBitmap = adjuster.getResult();
        selectedView.setImageBitmapWithStatKeep(null);
        selectedView.setDisplayBitmap(resultBitmap, false);
        selectedView.invalidate();
    }
    /**
     * applyResourceBitmap has already recorded and displayed the bitmap, so the following map
     * entry and display calls repeat that with the same bitmap.
     */
    public void applyResourceEffect(int resId) {
        resultBitmap = null;
        Bitmap resultBitmap2 = resultBitmap = applyResourceBitmap(resId);
        derivedBitmaps.put(selBitmap, resultBitmap2);
        selectedView.setImageBitmapWithStatKeep(null);
        selectedView.setDisplayBitmap(resultBitmap, false);
        selectedView.invalidate();
    }
    /**
     * Same pattern as applyResourceEffect, through applyAdjustmentBitmap.
     */
    public void applyStyleBitmap(int adjust) {
        resultBitmap = null;
        Bitmap resultBitmap2 = resultBitmap = applyAdjustmentBitmap(adjust);
        derivedBitmaps.put(selBitmap, resultBitmap2);
        selectedView.setImageBitmapWithStatKeep(null);
        selectedView.setDisplayBitmap(resultBitmap, false);
        selectedView.invalidate();
    }
    /**
     * Maps the slider value to a level, with a minimum of 1. For example, 5 gives 1, 35 gives 3,
     * and 109 gives 10.
     */
    public void applyLevel(int level) {
        resultBitmap = null;
        if (level <= 10) {
            resultBitmap = applyLevelBitmap(1);
        } else {
            resultBitmap = applyLevelBitmap(level / 10);
        }
        derivedBitmaps.put(selBitmap, resultBitmap);
        selectedView.setImageBitmapWithStatKeep(null);
        selectedView.setDisplayBitmap(resultBitmap, false);
        selectedView.invalidate();
    }
    /**
     * No-op without a selection. After the bitmap is replaced, the stored radius is pushed back to
     * every cell.
     */
    public void applySelectedBitmap(Bitmap bitmap, String path) {
        if (null != selectedView) {
            setBitmapForView(selectedView, bitmap, bitmap == null ? "" : path);
            setCornerRadius((int) radius);
        }
    }

    // cell coordinates are scaled from a 3060-unit template base
    public void updateLayout(int collageWidth, int collageHeight, float collageSpace, int padding, int changepadding) {
        // innerWidth actually holds collageHeight, and every template unit is scaled by height /
        // 3060.
        float innerWidth = collageHeight;
        float convertValue = innerWidth / 3060.0f;
        float convertScaleW = collageWidth / innerWidth;
        // Simplifies to collageHeight / 3060, the same value as convertValue. With a 1080 x 1080
        // collage, both are about 0.353, and convertScaleW is 1.
        float convertScaleH = collageWidth / (3060.0f * convertScaleW);
        for (int j = 0; j < template.getCells().size(); j++) {
            if (template.getCells().size() >= 1) {
                TemplateCell cell = template.getCells().get(j);
                // -1 leaves the cell's current padding unchanged; the same applies to
                // changepadding below.
                if(padding != -1){
                    cell.setPadding(padding);
                }
                if(changepadding != -1){
                    cell.setChangePadding(changepadding);
                }
                Rect initialRect = template.getCells().get(j).getBound(convertScaleW);
                Path curPath = template.getCells().get(j).getPath(
                        convertValue, convertScaleH, initialRect.left, initialRect.top, convertScaleW);
                // Each edge is rounded separately, and the size is the difference of the rounded
                // edges. This way, neighbouring cells sharing an edge land on the same pixel. For
                // example, a left edge at 1530 units in a 1080 px collage gives a margin of 540.
                int marginLeft = (int) ((initialRect.left * convertValue) * 1.f + 0.5f);
                int marginTop = (int) ((initialRect.top * convertScaleH) * 1.f + 0.5f);
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams((int) ((initialRect.right * convertValue) * 1.f + 0.5f) - marginLeft, (int) ((initialRect.bottom * convertScaleH) * 1.f + 0.5f) - marginTop);
                flp.setMargins(marginLeft, marginTop, 0, 0);
                itemViews[j].setLayoutParams(flp);
                itemViews[j].setPath(curPath);
                itemViews[j].setRadius((int) getRadius());
                itemViews[j].invalidate();
                itemViews[j].setVisibility(View.VISIBLE);
            } else {
                itemViews[j].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Acts only while a swap is pending and clears that flag first, so touching the source cell
     * again just cancels the swap. Otherwise, the source cell's photo loads into the touched cell
     * and the touched cell's photo loads into the source cell. Both bitmapList slots and
     * imageOrder are updated. rotateSelected(0) then re-installs the selected cell's bitmap and
     * refreshes selBitmap.
     */
    private  void swapWithSelected(View view) {
        if(exchanging) {
            exchanging = false;
            if (view != previousSelectedView) {
                LibMaskImageViewTouch touchedBitmap = (LibMaskImageViewTouch) view;
                exchangeBitmap = getBitmapOf(previousSelectedView);
                Bitmap selectedBitmap = getBitmapOf(view);
                if (null != exchangeBitmap) {
                    touchedBitmap.loadBitmap(
                            exchangeBitmap, true, null, minScale);
                }
                setExchangeViewBitmap(view);
                touchedBitmap.setlongclickEnable(false);
                if (null != selectedBitmap) {
                    previousSelectedView.loadBitmap(
                            selectedBitmap, true, null, minScale);
                }
                // Now holds the touched cell's former photo, which is what the source cell's slot
                // must receive.
                exchangeBitmap = selectedBitmap;
                setExchangeViewBitmap(previousSelectedView);
                exchanging = false;
                touchedBitmap.setDrowRectangle(false);
                rotateSelected(0);
            }

        }
    }

    /**
     * Stores exchangeBitmap at target's index in bitmapList. swapIndex holds target's index while
     * the image order is swapped, and is cleared afterwards.
     */
    private void setExchangeViewBitmap(View target) {
        // Writes exchangeBitmap into the target's slot and swaps imageOrder between
        // lastClickedIndex and the target's index. A swap calls this twice. For example, after a
        // long click on cell 1 and a tap on cell 3, the first call swaps imageOrder entries 1 and
        // 3, and the second swaps entry 1 with itself. The net result is one exchange.
        for (int i = 0; i < maxItems; i++) {
            if (target == itemViews[i]) {
                if(swapIndex == 555) {
                    swapIndex = i;
                }
                bitmapList.set(i, exchangeBitmap);
                Collections.swap(CollageActivity.imageOrder, lastClickedIndex, swapIndex);
            }
        }
        swapIndex = 555;
    }

    /**
     * Requires selectedView to be set. It captures that cell and its current bitmap as the swap
     * source and arms the swap for the next selection.
     */
    public void rememberSelection() {
        previousSelectedView = selectedView;
        setOriginalBitmap(previousSelectedView);
        exchanging = true;
    }
    /**
     * Copies the target's bitmapList entry into exchangeBitmap, or null when the list is shorter
     * than the cell's index.
     */
    private void setOriginalBitmap(View target) {
        if(itemViews == null || bitmapList == null ) {
            return;
        }
        for (int i = 0; i < maxItems; i++) {
            if (target != itemViews[i]) {
                continue;
            }
            if (i < bitmapList.size()) {
                exchangeBitmap = bitmapList.get(i);
            } else {
                exchangeBitmap = null;
            }
            break;
        }
    }

    /**
     * Cells start hidden; layoutItems or setBitmaps makes the needed ones visible.
     */
    private  LibMaskImageViewTouch createItemView() {
        LibMaskImageViewTouch view = new LibMaskImageViewTouch(context);
        view.setFitToScreen(true);
        view.setVisibility(View.GONE);
        return view;
    }

    /**
     * Scales the sticker so its width is a third of the view width and places it at one third of
     * the width and height. For example, in a 1080 px wide view, a sticker item 540 wide gets a
     * scale of 360 / 540 ≈ 0.67. The bitmap is recorded in addedBitmaps so that removing the
     * sticker can recycle it.
     */
    public void addSticker(Bitmap bitmap) {

        StickerItem stickeritem = new StickerItem(bitmapSize);
        stickeritem.setBitmap(bitmap);
        float w = (getWidth() / 3f)/((float) stickeritem.getWidth());
        Matrix src = new Matrix();
        Matrix dst = new Matrix();
        Matrix srcCenter = new Matrix();
        srcCenter.postScale(w, w);
        dst.postTranslate(getWidth() / 3f, getHeight() / 3f);
        addedBitmaps.add(bitmap);
        stickerCanvas.addSticker(
                stickeritem, src, dst, srcCenter);

        stickerCanvas.updateStickers();
        stickerCanvas.invalidate();
    }
    /**
     * Same placement and ownership rules as addSticker.
     */
    public void addStickerImage(Bitmap bitmap) {

        StickerItem stickeritem = new StickerItem(bitmapSize);
        stickeritem.setBitmap(bitmap);
        float w = (getWidth() / 3f)/((float) stickeritem.getWidth());
        Matrix src = new Matrix();
        Matrix dst = new Matrix();
        Matrix srcCenter = new Matrix();
        srcCenter.postScale(w, w);
        dst.postTranslate(getWidth() / 3f, getHeight() / 3f);
        addedBitmaps.add(bitmap);
        stickerCanvas.addSticker(
                stickeritem, src, dst, srcCenter);
        stickerCanvas.updateStickers();
        stickerCanvas.invalidate();
    }

    /**
     * Shows the first visibleCount cells and loads bitmaps.get(i) into each of them, so the list
     * must hold at least that many entries. With one visible cell, long click on cell 0 is turned
     * off, since there is no other cell to swap with. Hidden cells lose their tags.
     */
    public void setBitmaps(List<Bitmap> bitmaps, boolean flag) {
        bitmapList = bitmaps;
        if(visibleCount == 1){
            itemViews[0].setIsLongclick(false);
        } else {
            itemViews[0].setIsLongclick(true);
        }
        for (int i = 0; i < maxItems; i++) {
            itemViews[i].setVisibility(visibleCount > i ? View.VISIBLE
                    : View.GONE);
            itemViews[i].setTag(i);
            itemViews[i].setIndex(i);

            if (itemViews[i].getVisibility() == View.VISIBLE) {
                itemViews[i].loadBitmap(
                        bitmaps.get(i),
                        flag, null, 4.0f);
            } else {
                itemTags[i] = null;
            }
        }
    }
    /**
     * Takes the bitmap as the new background image, to be recycled when replaced later. The
     * previous drawable is only detached here, not recycled. A null or recycled bitmap just clears
     * the image. When flag is true, the bitmap is tiled in both directions across the view's
     * current bounds; the scale of 1 leaves those bounds unchanged.
     */
    public void setBackgroundBitmap(Bitmap bitmap, boolean flag) {
        backgroundColor = -1;

        if(backgroundDrawable != null) {
            backgroundImageView.setImageDrawable(null);
            backgroundDrawable = null;
        }
        if(backgroundImage != null){
            backgroundImageView.setImageBitmap(null);
            BitmapUtil.recycle(backgroundImage);
            backgroundImage = null;
        }
        if(bitmap == null || bitmap.isRecycled()) {
            backgroundImageView.setImageBitmap(null);
            return;
        }
        backgroundImage = bitmap;
        if (flag) {
            BitmapDrawable drawable = new BitmapDrawable(getResources(),
                    backgroundImage);
            drawable.setTileModeXY(
                    Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            RectF backImgSize = new RectF(0.0F, 0.0F, getWidth(), getHeight());
            Matrix matrix = new Matrix();
            matrix.postScale(1.0F, 1.0F, backImgSize.centerX(), backImgSize.centerY());
            matrix.mapRect(backImgSize);
            drawable.setBounds((int)backImgSize.left, (int)backImgSize.top, (int)backImgSize.right, (int)backImgSize.bottom);
            backgroundImageView.setImageDrawable(drawable);
        } else {
            backgroundImageView.setImageBitmap(bitmap);
        }
    }
    /**
     * The drawable must be non-null. It is sized to the current view and set as the background
     * image view's background, after any earlier drawable or image is recycled.
     */
    public void setViewGradientBackground(Drawable drawable) {
        backgroundColor = -1;
        if(backgroundDrawable !=null) {
            recycleDrawable(backgroundDrawable);
            backgroundDrawable = null;
        }

        if(backgroundImage != null) {
            backgroundImageView.setImageBitmap(null);
            BitmapUtil.recycle(backgroundImage);
            backgroundImage = null;
        }
        backgroundColor = 0;
        backgroundDrawable = drawable;
        backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
        setMyViewBackgroud(backgroundDrawable);
    }

    public float getRadius() {
        return radius;
    }

    public int getRotaitonDegree() {
        return rotationDegree;
    }

    /**
     * Reuses the dimensions stored by setTemplate, so setTemplate must run first.
     */
    public void relayout(int collageSpace, int padding, int changepadding) {
        updateLayout(viewWidth, viewHeight, collageSpace, padding, changepadding);
    }

    /**
     * A null template keeps the previous one and its radius. The view's layout params must already
     * exist; their height receives viewWidth and their width receives viewHeight, and the frame
     * overlay is sized the same way. Cells are laid out before the layout request.
     */
    public void setTemplate(TemplateItem templateItem, int viewWidth, int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        if (templateItem != null) {
            template = templateItem;
            radius = template.getRadius();
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = viewWidth;
        lp.width = viewHeight;
        this.setLayoutParams(lp);

        layoutItems(viewWidth, viewHeight);
        ViewGroup.LayoutParams framesLp = framesProcess.getLayoutParams();
        framesLp.height = viewWidth;
        framesLp.width = viewHeight;
        framesProcess.setLayoutParams(framesLp);
        framesProcess.invalidate();
        this.requestLayout();
    }

    // cell coordinates are scaled from a 3060-unit template base
    private void layoutItems(int w, int h) {
        // Here the cell size is the rounded span between edges, rather than the difference of
        // rounded edges as in updateLayout. Each cell also gets its mask, corner, frame and path
        // settings, which updateLayout does not set.
        if (template != null) {
            float convertValue = h / 3060.0f;
            float convertScaleW = w / (float) h;
            float convertScaleH = w / (3060.0f * convertScaleW);
            List<TemplateCell> cells = template.getCells();
            for (int i = 0; i < cells.size(); i++) {
                if (cells.size() >= 1) {
                    TemplateCell cell = template.getCells().get(i);
                    Rect initialRect = cell.getBound(convertScaleW);
                    int marginLeft = (int) ((initialRect.left * 1.f) * convertValue + 0.5f);
                    int marginTop = (int) ((initialRect.top * 1.f) * convertScaleH + 0.5f);
                    FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams((int) ((initialRect.right - initialRect.left) * 1.f * convertValue + 0.5f), (int) ((initialRect.bottom - initialRect.top) * 1.f * convertScaleH + 0.5f));
                    flp.setMargins(marginLeft, marginTop, 0, 0);
                    Path curPath = cell.getPath(
                            convertValue, convertScaleH, initialRect.left, initialRect.top, convertScaleW);
                    if (cell.getMaskSource() != null) {
                        itemViews[i].setMask(cell.getMaskBitmap(getContext()));
                    } else {
                        itemViews[i].setMask(null);
                    }
                    itemViews[i].setIsCanCorner(cell.isCanCorner());
                    itemViews[i].setIsShowFrame(cell.isShowFrame());
                    itemViews[i].setLayoutParams(flp);
                    itemViews[i].setPath(curPath);
                    itemViews[i].applyPath();
                    itemViews[i].setRadius((int) radius);

                    itemViews[i].setFitToScreen(true);
                    itemViews[i].setVisibility(View.VISIBLE);
                    itemViews[i].invalidate();
                } else {
                    itemViews[i].setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A null item, or one named "ori", removes the frame. Any other item is drawn at the view's
     * current size.
     */
    public void applyFrameEffect(FrameItem2 item) {
        if(null == item || item.getName().compareTo("ori")==0){
            framesProcess.frameWidth = 0;
            framesProcess.setFrame(null);
        } else {
            imageContainer.invalidate();
            framesProcess.frameWidth = getWidth();
            framesProcess.frameHeight = getHeight();
            framesProcess.setFrame(item);
        }
        framesProcess.invalidate();
    }

    public void clearListeners(){
        if (listeners != null) {
            listeners.clear();
        }
    }

    /**
     * Updates every pooled cell, hidden ones included, so cells shown later share the same radius.
     */
    public void setCornerRadius(int radius ){
        for (int i = 0; i < maxItems; i++) {
            itemViews[i].updateCornerRadius(radius);
        }
        this.radius = radius;
    }
    /**
     * Passes the value to each cell the template uses as its change padding, and shows those
     * cells.
     */
    public void setShadowValue(int shadowValue) {
        for (int i = 0; i < template.getCells().size(); i++) {
            if (template.getCells().size() >= 1) {
                itemViews[i].setChangePadding(shadowValue);
                itemViews[i].invalidate();
                itemViews[i].setVisibility(View.VISIBLE);
            } else {
                itemViews[i].setVisibility(View.GONE);
            }
        }
    }
    /**
     * Does nothing without a template. Cells whose template cell allows a shadow follow isShadow;
     * all other cells have their shadow turned off.
     */
    public void setShadow(boolean isShadow) {
        if(template != null) {
            for (int i = 0; i < template.getCells().size(); i++) {
                if (template.getCells().size() >= 1) {
                    if(template.getCells().get(i).isShadow()){
                        itemViews[i].setIsUsingShadow(isShadow);
                    } else {
                        itemViews[i].setIsUsingShadow(false);
                    }
                    itemViews[i].invalidate();
                    itemViews[i].setVisibility(View.VISIBLE);
                } else {
                    itemViews[i].setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * Programmatic form of a touch selection, with the same highlight toggle, pending-swap
     * completion and listener call.
     */
    public void  selectItem(final int index) {
        AppConfig.selectedIndex = index;
        selectedView = itemViews[index];
        boolean flag = selectedView.getDrowRectangle();
        for(int i = 0; i< maxItems; i++){
            itemViews[i].setDrowRectangle(false);
        }
        swapWithSelected(selectedView);
        if(flag == false){
            selectedView.setDrowRectangle(true);
        }
        selectedView.setlongclickEnable(false);
        selBitmap = getSelBitmap();
        if(selectionCallback != null){
            selectionCallback.onTemplateTouched(selectedView, itemTags[index]);
        }
    }
    /**
     * Programmatic form of the long click: it records the cell at index as the swap source.
     * selectedView must be non-null before the call.
     */
    public void  activateItem(final int index) {

        selectedView.setlongclickEnable(false);
        if(touchCallback != null){
            selectedView = itemViews[index];
            selectedView.setDrowRectangle(true);

            rememberSelection();
            touchCallback.onSwapRequested(itemViews[index], 2, itemTags[index]);
            lastClickedIndex = index;
        }
    }
}
