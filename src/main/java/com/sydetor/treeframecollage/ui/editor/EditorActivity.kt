/*
 * Runs the single-photo editor screen, wiring the bottom tool bar to swappable tool panels (ratio,
 * crop, text, filter, background, sticker, doodle) that are shown one at a time inside actionView.
 * onBeforeCreateView reads the photo path, onInitViews installs every click and panel listener,
 * onInitData sizes and loads the image through EditorViewModel on an IO coroutine, and
 * onInitListeners pushes the view model's LiveData results back into the editor views. Opening a
 * panel calls alignToolsToActionView and showHeaderAndBottom, and closing one calls
 * resetBottomPanel, so these calls come in pairs. Back presses close the save view or the open
 * panel before finishing the activity.
 */
package com.sydetor.treeframecollage.ui.editor

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.StatFs
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import android.app.ActivityManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import collage2.PreferenceHelper
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import app.drawing.PenType
import app.extensions.hide
import app.extensions.isVisible
import app.extensions.launchIO
import app.extensions.show
import collage2.ReviewHelper
import collage2.StoragePaths
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.ui.base.BaseActivity
import com.sydetor.treeframecollage.ui.crop.CropActivity
import com.sydetor.treeframecollage.ui.home.MainActivity
import com.sydetor.treeframecollage.ui.pickphoto.PickPhotoActivity
import com.sydetor.treeframecollage.view.RatioView
import com.sydetor.treeframecollage.view.background.BackgroundView
import com.sydetor.treeframecollage.view.draw.TreeDrawView
import com.sydetor.treeframecollage.view.filter.TreeFilterView
import com.sydetor.treeframecollage.view.sticker.FlipBitmapSticker
import com.sydetor.treeframecollage.view.sticker.Sticker
import com.sydetor.treeframecollage.view.sticker.StickerView
import com.sydetor.treeframecollage.view.sticker.TextSticker
import com.sydetor.treeframecollage.view.sticker.TreeStickerView
import com.sydetor.treeframecollage.view.text.TreeTextView
import com.google.android.gms.ads.AdView
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import com.sydetor.treeframecollage.databinding.ActivityEditorBinding
import dialog.DialogFactory
import editor.EditorViewModel
import editor.applyFilter
import editor.loadImage
import editor.loadImageWithoutClearFilterAndKeepOutside
import editor.saveBitmap
import com.sydetor.treeframecollage.model.RatioItem
import editor.model.TextStickerModel
import kotlin.math.pow

class EditorActivity :
    BaseActivity<ActivityEditorBinding>() {

    /**
     * Rate dialog built in onAfterPermissionSetup and shown by handleRateRequest; dismissed and
     * cleared in onDestroy.
     */
    var loadingDialog: AlertDialog? = null
    /**
     * Reward dialog rebuilt on each sticker unlock click; kept here so onDestroy can dismiss it.
     */
    var rewardDialog: AlertDialog? = null

    companion object {
        /**
         * Default-preferences key holding a millisecond timestamp that handleRateRequest compares
         * against the current time.
         */
        private const val KEY_LAST_TIME_SHOW_RATE = "KEY_LAST_TIME_SHOW_RATE"
        /**
         * When this preference is true, handleRateRequest does nothing at all.
         */
        private const val SPLASH_SHOW_RATE_KEY = "IS_SHOW_RATE"
        private const val DEFAULT_INT = 0

        /** Called once a saved photo is shown; count is the number of photos saved so far. */
        fun onPhotoSaved(activity: EditorActivity, count: Int) {
            // Forwards to the instance method, so every rating decision lives in
            // handleRateRequest.
            activity.handleRateRequest(count)
        }
    }

    /**
     * Path from the launching intent's "path" extra; stays null when the extra is absent, which
     * makes onAfterPermissionSetup return early.
     */
    var originalPath: String? = null
    /**
     * Created in onBeforeCreateView only when a path exists; the textView?. calls in onInitViews
     * skip their listener setup while it is null.
     */
    var textView: TreeTextView? = null


    /**
     * Scoped to this activity by ViewModelProvider, so it outlives configuration changes while the
     * views here are rebuilt.
     */
    val viewModel: EditorViewModel by lazy {
        ViewModelProvider(this)[EditorViewModel::class.java]
    }

    /**
     * Last ratio other than the "0" fill choice; BackgroundBitmapListener reads it to restore the
     * frame after a crop.
     */
    var selectedRatio: RatioItem? = null

    /**
     * The tool panels are created lazily, on first access, which is when onInitViews registers
     * their listeners; each is then reused whenever it is added back to actionView.
     */
    val treeStickerView: TreeStickerView by lazy {
        TreeStickerView(this)
    }

    val backgroundView: BackgroundView by lazy {
        BackgroundView(this, null)
    }

    val ratioView: RatioView by lazy {
        RatioView(this, null)
    }

    val filterView: TreeFilterView by lazy {
        TreeFilterView(this, null)
    }

    val treeDrawView: TreeDrawView by lazy {
        TreeDrawView(this, null)
    }

    override fun inflateViewBinding(): ActivityEditorBinding = ActivityEditorBinding.inflate(layoutInflater)

    /**
     * Registers every listener for the screen; it never loads data, which onInitData does.
     */
    override fun onInitViews() = with(binding) {

        // Returning false leaves the touch unconsumed, so treeEditor still handles it after any
        // sticker selection is cleared.
        treeEditor.setOnTouchListener { _, _ ->
            stickerView.clearSelection()
            false
        }

        // Each tool is keyed by its icon drawable id; ids not listed here do nothing.
        bottomView.onItemBottomClicked = { itemBottom ->
            when (itemBottom.id) {
                // Drawing is turned off while another panel is open so strokes cannot land on the
                // photo.
                R.drawable.ic_ratio -> {
                    stickerView.clearSelection()
                    drawView.isEnabled = false
                    with(binding) {
                        actionView.removeAllViews()
                        actionView.addView(ratioView)
                    }
                    alignToolsToActionView()
                    showHeaderAndBottom()
                }

                // Crop opens a separate activity with the current source path; its result arrives
                // in cropResultLauncher.
                R.drawable.ic_crop -> {
                    val i = Intent(this@EditorActivity, CropActivity::class.java)
                    i.putExtra("crop_photo", viewModel.mOriginalPath)
                    cropResultLauncher.launch(i)
                }

                // Text mode hides the ad, adds a fresh empty TextSticker and gives the panel a new
                // model, so typing edits that new sticker.
                R.drawable.ic_text -> {
                    flAds.hide()
                    stickerView.clearSelection()
                    actionView.removeAllViews()
                    actionView.addView(textView)
                    // Empty stickers left behind are removed when the panel closes via
                    // textView.onDone or handleBackPress.
                    val text = TextSticker(this@EditorActivity, TextStickerModel())
                    stickerView.addSticker(text)
                    stickerView.touch_enabled = true
                    textView?.setModel(TextStickerModel())
                    setBottomClickable(true)
                    alignToolsToActionView()
                    showHeaderAndBottom()

                }

                // The filter panel always reopens on its first page.
                R.drawable.ic_filter -> {
                    drawView.isEnabled = false
                    stickerView.clearSelection()
                    with(binding) {
                        actionView.removeAllViews()
                        actionView.addView(filterView)
                    }
                    alignToolsToActionView()
                    showHeaderAndBottom()
                    filterView.binding.viewPager.setCurrentItem(0, false)
                }

                R.drawable.ic_background -> {
                    stickerView.clearSelection()
                    drawView.isEnabled = false
                    with(binding) {
                        actionView.removeAllViews()
                        actionView.addView(backgroundView)
                    }
                    alignToolsToActionView()
                    showHeaderAndBottom()
                }

                R.drawable.ic_sticker -> {
                    drawView.isEnabled = false
                    stickerView.clearSelection()
                    with(binding) {
                        actionView.removeAllViews()
                        actionView.addView(treeStickerView)
                    }
                    setBottomClickable(true)
                    alignToolsToActionView()
                    showHeaderAndBottom()
                }

                // Doodle is the only tool that enables drawView; every close path disables it
                // again.
                R.drawable.ic_doodle -> {
                    drawView.isEnabled = true
                    stickerView.clearSelection()
                    with(binding) {
                        actionView.removeAllViews()
                        actionView.addView(treeDrawView)
                        flAds.hide()
                    }
                    alignToolsToActionView()
                    showHeaderAndBottom()
                }
            }
        }

        // Header back shares the exact logic of the system back callback registered at the end of
        // this method.
        headerView.onBack = {
            handleBackPress()
        }

        // Free space is checked before saving but only warns: the save still runs below, and if
        // StatFs throws the default of 100 MB keeps the warning hidden. The save itself is posted
        // to treeEditor's queue, so it runs after the selection clear in this click.
        headerView.onSave = {
            var freeSpaceMB = 100L
            try {
                // The base folder is created first so StatFs has an existing path to query.
                val directory = StoragePaths.baseDir
                if (!directory.exists()) {
                    directory.mkdirs()
                }
                val path: String = directory.absolutePath
                val stat = StatFs(path)
                val blockSize: Long = stat.blockSizeLong
                val availableBlocks: Long = stat.availableBlocksLong
                // Available bytes in whole megabytes, e.g. 25,600 blocks of 4,096 bytes is
                // 104,857,600 bytes, divided by 1,048,576 gives 100; a result under 50 shows the
                // warning.
                freeSpaceMB = availableBlocks * blockSize / (1024 * 1024)
            } catch (_: Exception) { }
            if (freeSpaceMB < 50) {
                Toast.makeText(this@EditorActivity, getString(R.string.txt_full_memory), Toast.LENGTH_SHORT).show()
            }
            stickerView.clearSelection()

            treeEditor.post { launchIO { saveBitmap(viewModel, treeEditor) } }
        }

        saveShareView.onBack = {
            saveShareView.hide()
        }
        // Returns to MainActivity with the clear flags so the editor is not left on the back
        // stack.
        saveShareView.onHome = {
            val i = Intent(this@EditorActivity, MainActivity::class.java)
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(i)
        }

        // Every panel's done action goes through resetBottomPanel, which restores header, bottom
        // bar and layout together.
        treeStickerView.onDone = {
            resetBottomPanel()
        }

        backgroundView.onDone = {
            resetBottomPanel()
        }

        ratioView.onDone = {
            resetBottomPanel()
        }

        filterView.onDone = {
            resetBottomPanel()
        }

        // Each ratio choice rewrites the ConstraintLayout dimensionRatio of editBackground, and
        // the layout params are reassigned so the change is picked up.
        ratioView.onItemRatioClicked = { ratio ->
            val editBackgroundParams = editBackground.layoutParams
            val constraintLayoutParamsBackground = editBackgroundParams as ConstraintLayout.LayoutParams
            if (ratio.widthRatio == 0) {
                // widthRatio 0 means fit to the photo: the frame takes the bitmap's own
                // proportions, and selectedRatio is not changed.
                treeEditor.setFillMode(true)
                val widthRatio = treeEditor.bitmap?.width
                val heightRatio = treeEditor.bitmap?.height
                // A zero side gives 1 : 1 instead of a degenerate ratio; a 4000 × 3000 bitmap
                // gives "4000 : 3000".
                val finalWidth = if (widthRatio == 0 || heightRatio == 0) 1 else widthRatio
                val finalHeight = if (widthRatio == 0 || heightRatio == 0) 1 else heightRatio
                constraintLayoutParamsBackground.dimensionRatio = "${finalWidth} : ${finalHeight}"
            } else if(ratio.widthRatio == -1 && ratio.heightRatio == -1) {
                // -1 by -1 means the screen's shape, e.g. 1080 × 2340 pixels gives "1080 : 2340".
                selectedRatio = ratio
                treeEditor.setFillMode(false)
                val metrics = resources.displayMetrics
                constraintLayoutParamsBackground.dimensionRatio = "${metrics.widthPixels} : ${metrics.heightPixels}"
            }
            else {
                // Any other ratio uses its label directly as the dimension ratio string.
                selectedRatio = ratio
                treeEditor.setFillMode(false)
                constraintLayoutParamsBackground.dimensionRatio = ratio.label
            }
            editBackground.layoutParams = editBackgroundParams
            editBackground.requestLayout()
        }

        // Unlocking runs the rewarded-ad flow; the category unlocks only when the reward is earned.
        treeStickerView.onRewardClicked = { item ->
            rewardDialog = DialogFactory.createRewardDialog(
                this@EditorActivity, item.thumb.orEmpty(), true, ShowRewardAction(item, this@EditorActivity)
            )
            rewardDialog?.show()
            setDialogWidth(rewardDialog)
        }

        // Each picked sticker is wrapped in FlipBitmapSticker before it is added.
        treeStickerView.onItemStickerClicked = { sticker ->
            with(this@EditorActivity.binding) {
                stickerView.addSticker(FlipBitmapSticker(sticker))
            }
        }

        // Only click, remove, double-tap and focus events are used; the other callbacks are empty.
        stickerView.setOnStickerOperationListener(object : StickerView.OnStickerOperationListener {
            override fun onStickerAdded(sticker: Sticker) {}

            // A tapped text sticker loads into the text panel only when that panel is open and the
            // sticker view is unlocked.
            override fun onStickerClicked(sticker: Sticker) {
                if (sticker is TextSticker) {
                    if (textView?.isAttachedToWindow == true && !stickerView.isLocked()) {
                        textView?.showModel((sticker).model)
                    }
                }
            }

            // Removing a sticker closes the text panel only if it is open: touch is turned off,
            // the ad comes back for non-pro users, the panel resets and the keyboard is hidden.
            override fun onStickerRemoved(sticker: Sticker) {
                if (textView?.isAttachedToWindow != true) return
                with(this@EditorActivity.binding) {
                    stickerView.touch_enabled = false
                    if (!PreferenceHelper.getBoolean(TreeApplication.instance, TreeApplication.instance, "app_pro", false)) {
                        flAds.show()
                    }
                    resetBottomPanel()
                    val inputMethodManager =
                        getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
                    val activity = this@EditorActivity
                    val view = activity.currentFocus ?: View(activity)
                    inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
                }
                setBottomClickable(false)
            }

            // A double tap on any sticker only asks the text panel for the keyboard.
            override fun onStickerDoubleTapped(sticker: Sticker) {
                textView?.showKeyboard()
            }

            override fun onStickerDragFinished(sticker: Sticker) {}

            override fun onStickerTouchedDown(sticker: Sticker) {}

            override fun onStickerZoomFinished(sticker: Sticker) {}

            override fun onStickerFlipped(sticker: Sticker) {}

            // Focusing a text sticker loads its model into the open text panel, or opens that
            // panel first if it is not shown; either way the ad hides and the bottom is blocked.
            override fun onStickerFocusChanged(sticker: Sticker) {
                if (sticker is TextSticker) {
                    if (textView != null) {
                        if (textView?.isAttachedToWindow == true) {
                            textView?.showModel((sticker).model)
                        } else {
                            showHeaderAndBottom()
                            alignToolsToActionView()
                            with(this@EditorActivity.binding) {
                                stickerView.touch_enabled = true
                                actionView.removeAllViews()
                                actionView.addView(textView)
                                textView?.setModel((sticker).model)
                            }
                        }
                    }
                    flAds.hide()
                    setBottomClickable(true)
                } else if (sticker is FlipBitmapSticker) {
                    // A locked sticker view does not keep an image sticker selected.
                    if (stickerView.isLocked()) {
                        stickerView.clearSelection()
                    }
                }
            }
        })

        // The drawing surface reports undo and redo availability and the draw panel mirrors it in
        // its icons.
        drawView.onCheckUndoRedo = { undo, redo ->
            treeDrawView.updateUndoRedoIcons(undo, redo)
        }

        treeDrawView.drawListener = object : TreeDrawView.DrawListener {
            // Brush size, color and pen type go straight to drawView; the panel keeps no brush
            // state of its own.
            override fun onBrushChanged(size: Float, color: Int, penType: PenType) {
                drawView.setBrush(size, color, penType)
            }

            // Undo moves the newest stroke from listPoints to undoPoints. For example, points
            // [a, b] and undone [] become points [a] and undone [b]. The icons are refreshed even
            // when nothing moved.
            override fun onUndo() {
                val listBack = drawView.listPoints
                if (listBack.isNotEmpty()) {
                    drawView.undoPoints.add(listBack.last())
                    listBack.removeLast()
                    drawView.redraw()
                }
                treeDrawView.updateUndoRedoIcons(
                    drawView.listPoints.isNotEmpty(),
                    drawView.undoPoints.isNotEmpty()
                )
            }

            // Redo is the mirror of undo: it moves the newest entry of undoPoints back onto
            // listPoints.
            override fun onRedo() {
                val listForward = drawView.undoPoints
                if (listForward.isNotEmpty()) {
                    drawView.listPoints.add(listForward.last())
                    listForward.removeLast()
                    drawView.redraw()
                }
                treeDrawView.updateUndoRedoIcons(
                    drawView.listPoints.isNotEmpty(),
                    drawView.undoPoints.isNotEmpty()
                )
            }

            // Closing the doodle panel stops drawing before the panel resets.
            override fun onClose() {
                with(this@EditorActivity.binding) {
                    drawView.isEnabled = false
                    if (!PreferenceHelper.getBoolean(TreeApplication.instance, TreeApplication.instance, "app_pro", false)) {
                        flAds.show()
                    }
                    resetBottomPanel()
                }
            }
        }

        // Finishing text editing drops every TextSticker whose text is empty, e.g. one added by
        // the text tool and never typed into.
        textView?.onDone = {
            if (!PreferenceHelper.getBoolean(TreeApplication.instance, TreeApplication.instance, "app_pro", false)) {
                flAds.show()
            }
            stickerView.touch_enabled = false
            resetBottomPanel()
            (stickerView.stickers).removeAll { it is TextSticker && it.model.text.isEmpty() }
            stickerView.invalidate()
            setBottomClickable(false)
        }
        // Panel edits go only to the sticker being handled and only when it is a TextSticker; a
        // null model changes nothing.
        textView?.mTextListener = object : TreeTextView.TextListener {
            override fun onModelChanged(editorText: TextStickerModel?) {
                if (editorText != null) {
                    val sticker = stickerView.handlingSticker
                    if (sticker is TextSticker) {
                        sticker.applyModel(editorText)
                    }
                    stickerView.invalidate()
                }
            }
        }

        // The chosen background sets both the color holder and the bitmap of editBackground.
        backgroundView.onItemBackgroundClicked = { item ->
            editBackground.backgroundColor = item
            editBackground.setImageBitmap(item.bitmap)
            editBackground.invalidate()
        }

        // The progress bar shown here is hidden by the filteredBitmap observer when the result
        // arrives.
        filterView.onApplyFilter = {
            progressbar.show()
            launchIO {
                applyFilter(it, viewModel)
            }
        }

        // Registered with this activity as owner, so the callback follows its lifecycle.
        onBackPressedDispatcher.addCallback(
            this@EditorActivity,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    handleBackPress()
                }
            }
        )
    }

    /**
     * Both path fields start at the same file; a crop later changes only mOriginalPath.
     */
    override fun onInitData() {
        val path = originalPath!!
        viewModel.apply {
            this.photoPath = path
            this.mOriginalPath = path
        }
        // Available memory decides the longest side the image is loaded at.
        val memInfo = ActivityManager.MemoryInfo()
        (TreeApplication.instance!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(
            memInfo
        )
        // availMem is in bytes, so dividing by 1024³ gives GiB; 805,306,368 bytes is 0.75.
        val memoryGB =
            memInfo.availMem.toFloat() / 1024f.pow(3)
        viewModel.apply {
            // Up to 0.5 gives 512, under 1 gives 720, otherwise 1920; 0.75 picks 720, and exactly
            // 1.0 picks 1920.
            this.maxSize = when {
                memoryGB <= 0.5 -> {
                    512
                }

                memoryGB > 0.5 && memoryGB < 1f -> {
                    720
                }

                else -> {
                    1920
                }
            }
        }
        // Loading runs off the main thread and reports through previewBitmap.
        launchIO {
            loadImage(viewModel, path)
        }
    }

    /**
     * The observers are bound to this activity's lifecycle, so they stop after it is destroyed.
     */
    override fun onInitListeners() {
        // A new preview resets the editor to fill mode, sizes the frame to the bitmap, e.g. "1200
        // : 1600", and runs the filter panel's thumbnails on it; null means the load failed and
        // only a toast is shown.
        viewModel.previewBitmap.observe(this) { bitmap ->
            with(this@EditorActivity.binding) {
                if (bitmap != null) {
                    treeEditor.setImageFit(bitmap)
                    treeEditor.setFillMode(true)
                    val ratio = "${bitmap.width} : ${bitmap.height}"
                    val editBackgroundParams = editBackground.layoutParams
                    val constraintLayoutParamsBackground =
                        editBackgroundParams as ConstraintLayout.LayoutParams
                    constraintLayoutParamsBackground.dimensionRatio = ratio
                    editBackground.layoutParams = editBackgroundParams
                    editBackground.requestLayout()

                    filterView.processBitmapWithFilter(
                        viewModel.filterData,
                        bitmap,
                        viewModel.mOriginalPath
                    )
                } else {
                    Toast.makeText(this@EditorActivity, getString(R.string.txt_file_error), Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
        // Filtered results keep the current position of the image instead of refitting it.
        viewModel.filteredBitmap.observe(this) { bitmap ->
            with(this@EditorActivity.binding) {
                progressbar.hide()
                treeEditor.setBitmapKeepCoordinate(bitmap)
            }
        }
        // Save progress goes to the save and share view.
        viewModel.progress.observe(this) { progress ->
            with(this@EditorActivity.binding) {
                saveShareView.updateProgress(progress!!)
            }
        }

    }

    // The base runs onAfterPermissionSetup last, but onInitViews (text panel listeners) and
    // onInitData (the path) need these first.
    override fun onBeforeCreateView() {
        // A missing extra returns before the text panel is created.
        originalPath = intent.getStringExtra("path") ?: return
        textView = TreeTextView(this, null)
    }

    /**
     * Setup that needs the original path; with no path the screen stays unconfigured.
     */
    override fun onAfterPermissionSetup() {
        if (originalPath == null) return

        with(binding) {
            // Pro users never get a banner; others get an AdView, and onAdFailed replaces it with
            // a Unity banner.
            if (!PreferenceHelper.getBoolean(TreeApplication.instance, TreeApplication.instance, "app_pro", false)) {
                flAds.show()
                val adViewId = AdView(this@EditorActivity)
                adViewId.adUnitId = getString(R.string.banner_ads)
                loadBanner(adViewId, this.flAds)
            } else {
                flAds.hide()
            }
            // Two candidate heights, each the screen height minus a different set of dimension
            // resources; the smaller one caps treeRoot.
            val h = resources.displayMetrics.heightPixels.minus(
                resources.getDimensionPixelSize(R.dimen.size170)
            ).minus(
                resources.getDimensionPixelSize(R.dimen.size10)
            )
            val h1 = resources.displayMetrics.heightPixels.minus(
                resources.getDimensionPixelSize(R.dimen.size70)
            ).minus(
                resources.getDimensionPixelSize(R.dimen.size50)
            ).minus(
                resources.getDimensionPixelSize(R.dimen.size20)
            )
            val maxHeight = if (h > h1) h1 else h

            treeRoot.setMaxHeight(maxHeight)

            // The rate dialog is built here and kept for handleRateRequest, which only shows it.
            loadingDialog = DialogFactory.createRateDialog(this@EditorActivity)

            headerView.show()
            headerView.binding.title.text = getString(R.string.txt_photo_edit)

            bottomView.setupAdapter(5f)
            bottomView.setTypeBottom(2)

            ratioView.setSelectionMode(true)

            // The source photo is also offered as a background choice.
            backgroundView.addCustomBackground(originalPath!!)
        }
    }

    /**
     * Hides both bars while a tool panel is open; resetBottomPanel shows them again.
     */
    fun showHeaderAndBottom() {
        with(binding) {
            headerView.hide()
            bottomView.hide()
        }
    }

    /**
     * Undoes what opening a panel did: treeRoot is anchored above bottomView again, the
     * viewDisable overlay stops taking clicks, selection clears, the panel is removed and both
     * bars reappear.
     */
    fun resetBottomPanel() {
        with(binding) {
            val editLayoutParams = treeRoot.layoutParams
            val constraintLayoutParamsEdit = editLayoutParams as ConstraintLayout.LayoutParams
            constraintLayoutParamsEdit.bottomToTop = bottomView.id
            treeRoot.layoutParams = constraintLayoutParamsEdit
            setBottomClickable(false)
            stickerView.clearSelection()
            actionView.removeAllViews()

            bottomView.show()
            headerView.show()
        }
    }

    /**
     * True makes the viewDisable overlay take clicks and focus; false releases them.
     */
    fun setBottomClickable(clickable: Boolean) {
        with(binding) {
            viewDisable.isClickable = clickable
            viewDisable.isFocusable = clickable
        }
    }

    /**
     * Fallback used when the AdMob banner does not load; the Unity banner replaces anything
     * already in flAds.
     */
    override fun onAdFailed() {
        val banner = BannerView(this, "ad_banner", UnityBannerSize(320, 50))
        banner.listener = object : BannerView.IListener {
            override fun onBannerLoaded(bannerAdView: BannerView) {}
            override fun onBannerShown(bannerAdView: BannerView) {}
            override fun onBannerClick(bannerAdView: BannerView) {}
            override fun onBannerFailedToLoad(
                bannerAdView: BannerView,
                errorInfo: BannerErrorInfo
            ) {
            }

            override fun onBannerLeftApplication(bannerAdView: BannerView) {}
        }

        // Load the banner ad
        banner.load()

        // Add the banner to the ad container
        binding.flAds.removeAllViews()
        binding.flAds.addView(banner)
    }

    /**
     * Dismissing before super.onDestroy keeps dialogs from outliving the window they belong to.
     */
    override fun onDestroy() {
        rewardDialog?.dismiss()
        rewardDialog = null
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroy()
    }

    /**
     * Anchors treeRoot's bottom to the top of actionView so the open panel does not cover the
     * image.
     */
    fun alignToolsToActionView() {
        with(binding) {
            val editLayoutParams = treeRoot.layoutParams

            val constraintLayoutParamsEdit = editLayoutParams as ConstraintLayout.LayoutParams
            constraintLayoutParamsEdit.bottomToTop = actionView.id
            treeRoot.layoutParams = constraintLayoutParamsEdit
        }

    }

    /**
     * Set by the first back press that would leave the screen and cleared 2 s later by a posted
     * task.
     */
    var backPressedOnce = false

    /**
     * A count of 1 asks for an in-app review; a count above 1 shows the rate dialog only when at
     * least 180,000 ms (3 minutes) have passed since the stored time, which defaults to 0 so the
     * first check passes; 0 or less does nothing.
     */
    fun handleRateRequest(backCount: Int) {
        // Once the show-rate flag is set, no review and no dialog are shown.
        if (PreferenceHelper.getBoolean(TreeApplication.instance, TreeApplication.instance, SPLASH_SHOW_RATE_KEY, false)) return
        when (backCount) {
            1 -> {
                ReviewHelper.requestReview(this)
            }

            else -> {
                val currentTime = System.currentTimeMillis()
                val lastClickTime = PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!)
                    .getLong(KEY_LAST_TIME_SHOW_RATE, DEFAULT_INT.toLong())
                if (backCount > 1 && currentTime - lastClickTime >= 3 * 60 * 1000) {
                    loadingDialog?.show()
                }
            }
        }
    }

    /**
     * Closes one layer per press: keyboard first, then the save view's preview or the view itself,
     * then the open tool panel, and only with no panel open does the double-press exit apply.
     */
    fun handleBackPress() {
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
        val activity = this@EditorActivity
        val view = activity.currentFocus ?: View(activity)
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
        with(binding) {

            when {
                // With a preview showing, back clears only the preview; the next press hides the
                // save view.
                saveShareView.isVisible() -> {
                    if (saveShareView.binding.ivPreview.isVisible()) {
                        saveShareView.clearPreview()
                    } else {
                        saveShareView.hide()
                        headerView.show()
                    }
                }

                else -> {
                    // Sticker controls are shown again before the panel state is examined.
                    stickerView.isShowingControls = true
                    stickerView.invalidate()
                    when {
                        // Only the first child matters, since every tool adds exactly one view
                        // after removeAllViews.
                        actionView.childCount > 0 -> {
                            when (actionView.getChildAt(0)) {
                                is TreeTextView -> {
                                    if (!PreferenceHelper.getBoolean(TreeApplication.instance, TreeApplication.instance, "app_pro", false)) {
                                        flAds.show()
                                    }
                                    stickerView.touch_enabled = false
                                    resetBottomPanel()
                                    (stickerView.stickers).removeAll { it is TextSticker && it.model.text.isEmpty() }
                                    stickerView.invalidate()
                                    setBottomClickable(false)
                                    // Matches textView.onDone, and also clears the sticker view's
                                    // editing flag.
                                    stickerView.isEditing = false
                                }

                                else -> {
                                    // Any other panel stops drawing, restores the ad for non-pro
                                    // users and resets the bottom.
                                    stickerView.clearSelection()
                                    drawView.setEnabled(false)
                                    if (!PreferenceHelper.getBoolean(TreeApplication.instance, TreeApplication.instance, "app_pro", false)) {
                                        flAds.show()
                                    }
                                    when (actionView.getChildAt(0)) {
                                        filterView -> {
                                            when {
                                                else -> {
                                                    resetBottomPanel()
                                                }
                                            }
                                        }

                                        else -> {
                                            resetBottomPanel()
                                        }
                                    }
                                    setBottomClickable(false)
                                }
                            }
                        }

                        else -> {
                            // A second press within the 2 s window finishes; the first only warns
                            // and opens the window.
                            when {
                                backPressedOnce -> {
                                    finish()
                                }

                                else -> {
                                    Toast.makeText(
                                        this@EditorActivity,
                                        getString(R.string.txt_back_to_exit),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    backPressedOnce = true
                                    // Posting to the main looper keeps the reset on the same
                                    // thread that reads the flag.
                                    Handler(Looper.getMainLooper()).postDelayed(
                                        {
                                            backPressedOnce = false
                                        },
                                        2000
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts the editor with the "path" extra that onBeforeCreateView reads.
     */
    object EditorLauncher {
        fun start(context: PickPhotoActivity, path: String) {
            val intent = Intent(context, EditorActivity::class.java).apply {
                putExtra("path", path)
            }
            context.startActivity(intent)
        }
    }


    /**
     * Registered as a field initializer, so it exists before the activity starts, as the result
     * API needs; a result without EDITED_PATH, such as a cancelled crop, is ignored.
     */
    val cropResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.getStringExtra(CropActivity.EDITED_PATH)?.let { path ->
            viewModel.mOriginalPath = path
            launchIO {
                // The cropped file reloads while keeping the current filter, and the result goes
                // to BackgroundBitmapListener.
                loadImageWithoutClearFilterAndKeepOutside(viewModel, path, BackgroundBitmapListener(this@EditorActivity))
            }
        }
    }

    /**
     * Callback for the crop reload: it refits the image and keeps the frame ratio the user had,
     * and a null bitmap leaves everything as it was.
     */
    class BackgroundBitmapListener(private val activity: EditorActivity) : (Bitmap?) -> Unit {
        override fun invoke(bitmap: Bitmap?) {
            if (bitmap != null) {
                with(activity.binding) {
                    treeEditor.setImageFitKeepFlip(bitmap)
                    val editBackgroundParams = editBackground.layoutParams
                    val constraintLayoutParamsBackground =
                        editBackgroundParams as ConstraintLayout.LayoutParams
                    // Fill mode takes the new bitmap's proportions, with any zero side giving 1 :
                    // 1, so a crop to 900 × 900 gives "900 : 900".
                    if (treeEditor.isFillMode()) {
                        val widthRatio = treeEditor.bitmap?.width
                        val heightRatio = treeEditor.bitmap?.height
                        val finalWidth =
                            if (widthRatio == 0 || heightRatio == 0) 1 else widthRatio
                        val finalHeight =
                            if (widthRatio == 0 || heightRatio == 0) 1 else heightRatio
                        constraintLayoutParamsBackground.dimensionRatio =
                            "${finalWidth} : ${finalHeight}"

                        editBackground.layoutParams = editBackgroundParams
                        editBackground.requestLayout()
                    } else {
                        // Otherwise the ratio last chosen in the ratio panel is reapplied: -1 by
                        // -1 uses the screen size, anything else its label.
                        if (activity.selectedRatio?.widthRatio == -1 && activity.selectedRatio?.heightRatio == -1) {
                            treeEditor.setFillMode(false)
                            val metrics = activity.resources.displayMetrics
                            constraintLayoutParamsBackground.dimensionRatio =
                                "${metrics.widthPixels} : ${metrics.heightPixels}"
                            editBackground.layoutParams = editBackgroundParams
                            editBackground.requestLayout()
                        } else {
                            treeEditor.setFillMode(false)
                            constraintLayoutParamsBackground.dimensionRatio =
                                activity.selectedRatio?.label
                            editBackground.layoutParams = editBackgroundParams
                            editBackground.requestLayout()
                        }
                    }
                }
            }
        }
    }
}
