package com.sydetor.treeframecollage.ui.collage

import android.content.Intent
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.belverix.DispatchRunnable
import app.collage.coroutines.CollageViewModel
import app.drawing.PenType
import app.drawing.PointInfo
import app.extensions.hide
import app.extensions.isVisible
import app.extensions.onLayoutMeasured
import app.extensions.show
import app.gallery.model.PhotoModel
import app.util.UiTask
import collage2.PreferenceHelper
import com.google.android.gms.ads.AdView
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.databinding.ActivityCollageBinding
import com.sydetor.treeframecollage.ui.base.BaseActivity
import com.sydetor.treeframecollage.ui.crop.CropActivity
import com.sydetor.treeframecollage.ui.home.MainActivity
import com.sydetor.treeframecollage.ui.pickphoto.PickPhotoActivity
import com.sydetor.treeframecollage.view.ChildViewEditor
import com.sydetor.treeframecollage.view.RatioView
import com.sydetor.treeframecollage.view.RotateView
import com.sydetor.treeframecollage.view.background.BackgroundView
import com.sydetor.treeframecollage.view.collage.BorderView
import com.sydetor.treeframecollage.view.collage.TemplateCollage
import com.sydetor.treeframecollage.view.collage.TreeCollageFrame
import com.sydetor.treeframecollage.view.collage.TreeCollageView
import com.sydetor.treeframecollage.view.draw.TreeDrawView
import com.sydetor.treeframecollage.view.filter.TreeFilterView
import com.sydetor.treeframecollage.view.sticker.FlipBitmapSticker
import com.sydetor.treeframecollage.view.sticker.TextSticker
import com.sydetor.treeframecollage.view.sticker.TreeStickerView
import com.sydetor.treeframecollage.view.text.TreeTextView
import dialog.DialogFactory
import editor.model.TextStickerModel

/**
 * The collage screen: the photos picked in PickPhotoActivity laid out in a polygon template
 * (TreeCollageFrame), with the template, ratio, border, text, filter, background, sticker and
 * doodle tools at the bottom and the cell tools (ChildViewEditor) for the selected cell. The
 * view model's jobs report to the ui/collage lambdas.
 */
class CollageActivity :
    BaseActivity<ActivityCollageBinding>() {

    companion object {
        const val KEY_LIST_PATH = "list_path"
        private const val MAX_PHOTO = 18
    }

    val viewModel: CollageViewModel by lazy {
        ViewModelProvider(this)[CollageViewModel::class.java]
    }

    /**
     * Set while a save is being started; DispatchRunnable kind 8 clears it.
     */
    var isProcessing = false
    var rewardDialog: AlertDialog? = null
    var backPressedOnce = false
    val pathList = ArrayList<String>()

    /**
     * Strokes taken back by undo, in the order they were taken; redo puts them back.
     */
    private val redoPoints = ArrayList<PointInfo>()

    /**
     * Stroke count left by the last undo or redo; any other count means strokes were drawn since.
     */
    private var lastPointCount = 0

    val templateCollage: TemplateCollage by lazy {
        TemplateCollage(this)
    }

    val borderView: BorderView by lazy {
        BorderView(this, null)
    }

    val ratioView: RatioView by lazy {
        RatioView(this, null)
    }

    val textView: TreeTextView by lazy {
        TreeTextView(this, null)
    }

    val filterView: TreeFilterView by lazy {
        TreeFilterView(this, null)
    }

    val backgroundView: BackgroundView by lazy {
        BackgroundView(this, null)
    }

    val treeStickerView: TreeStickerView by lazy {
        TreeStickerView(this)
    }

    val treeDrawView: TreeDrawView by lazy {
        TreeDrawView(this, null)
    }

    val rotateView: RotateView by lazy {
        RotateView(this)
    }

    override fun inflateViewBinding(): ActivityCollageBinding = ActivityCollageBinding.inflate(layoutInflater)

    fun getStickerPanel(): TreeStickerView = treeStickerView

    override fun onInitViews() = with(viewBinding) {

        bottomView.onItemBottomClicked = { itemBottom ->
            when (itemBottom.id) {
                R.drawable.ic_template -> showPanel(templateCollage)
                R.drawable.ic_ratio -> showPanel(ratioView)
                R.drawable.ic_border -> showPanel(borderView)
                R.drawable.ic_text -> {
                    showPanel(textView)
                    // Each visit adds a new text sticker; closing the panel drops it if it stayed
                    // empty.
                    val text = TextSticker(this@CollageActivity, TextStickerModel())
                    stickerView.addSticker(text)
                    stickerView.touch_enabled = true
                    textView.setModel(text.model)
                }
                R.drawable.ic_filter -> {
                    // The filter works on one cell: the selected one, else the first.
                    if (collageFrame.findViewById<View>(collageFrame.selectedCollageId) == null && collageFrame.childCount > 0) {
                        collageFrame.selectedCollageId = collageFrame.getChildAt(0).id
                        collageFrame.invalidate()
                    }
                    openFilterForSelectedCell()
                }
                R.drawable.ic_background -> showPanel(backgroundView)
                R.drawable.ic_sticker -> showPanel(treeStickerView)
                R.drawable.ic_doodle -> {
                    showPanel(treeDrawView)
                    drawView.isEnabled = true
                }
                R.drawable.ic_add -> {
                    if (collageFrame.childCount >= MAX_PHOTO) {
                        Toast.makeText(this@CollageActivity, getString(R.string.txt_max_photo_collage), Toast.LENGTH_SHORT).show()
                    } else {
                        addPhotoLauncher.launch(pickPhotoIntent())
                    }
                }
            }
        }

        childView.onItemChildSelected = { item ->
            val selectedId = collageFrame.selectedCollageId
            val cell = collageFrame.findViewById<TreeCollageView>(selectedId)
            when (item.id) {
                R.drawable.ic_close -> {
                    collageFrame.clearSelection()
                    childView.hide()
                }
                R.drawable.ic_reset -> {
                    val bitmap = cell?.currentBitmap
                    if (bitmap != null) {
                        cell.initShader(bitmap, cell.collageSize)
                        cell.invalidate()
                    }
                }
                R.drawable.ic_swap -> {
                    // The next tap on another cell swaps the two photos (CollageTouchListener).
                    if (collageFrame.childCount > 1 && cell != null) {
                        collageFrame.pendingCollageId = selectedId
                        collageFrame.isSwapPending = true
                        Toast.makeText(this@CollageActivity, getString(R.string.txt_swap_collage), Toast.LENGTH_SHORT).show()
                        childView.hide()
                    } else {
                        Toast.makeText(this@CollageActivity, getString(R.string.txt_require_swap), Toast.LENGTH_SHORT).show()
                    }
                }
                R.drawable.ic_replace -> {
                    if (cell != null) changePhotoLauncher.launch(pickPhotoIntent())
                }
                R.drawable.ic_filter -> openFilterForSelectedCell()
                R.drawable.ic_rotate -> {
                    if (cell != null) {
                        childView.hide()
                        showPanel(rotateView)
                    }
                }
                R.drawable.ic_h_flip, R.drawable.ic_v_flip -> {
                    if (cell != null) {
                        val center = PointF()
                        cell.computeCenter(center)
                        if (item.id == R.drawable.ic_h_flip) {
                            cell.currentMatrix.postScale(-1f, 1f, center.x, center.y)
                        } else {
                            cell.currentMatrix.postScale(1f, -1f, center.x, center.y)
                        }
                        cell.shader?.setLocalMatrix(cell.currentMatrix)
                        cell.invalidate()
                    }
                }
                R.drawable.ic_crop -> {
                    val photo = viewModel.photoItems.firstOrNull { it.id == selectedId }
                    if (photo != null) {
                        val i = Intent(this@CollageActivity, CropActivity::class.java)
                        i.putExtra("crop_photo", photo.path)
                        cropLauncher.launch(i)
                    }
                }
                R.drawable.ic_baseline_delete_24 -> {
                    // A collage keeps at least one photo; the layout for one photo fewer is
                    // applied once the photo is gone.
                    if (collageFrame.childCount > 1 && cell != null) {
                        childView.hide()
                        collageFrame.clearSelection()
                        viewModel.deletePhoto(selectedId).observe(this@CollageActivity, ReapplyLayoutLambda(this@CollageActivity, selectedId))
                    }
                }
            }
        }

        collageFrame.listener = object : TreeCollageFrame.CollageFrameListener {
            override fun onFrameReset() {
                childView.hide()
            }

            override fun onFrameRemoved() {
                stickerView.clearSelection()
            }

            override fun onFrameSelected() {
                // The cell tools take the place of an open panel.
                if (actionView.childCount > 0) resetBottomPanel()
                stickerView.clearSelection()
                childView.show()
            }
        }

        headerView.onBack = {
            handleBackPress()
        }

        headerView.onSave = {
            if (!isProcessing) {
                isProcessing = true
                resetBottomPanel()
                // UiTask kind 4 collects the cells and starts viewModel.saveCollage.
                collageFrame.post(UiTask(this@CollageActivity, 4))
                collageFrame.postDelayed(DispatchRunnable(this@CollageActivity, 8), 1000)
            }
        }

        saveShareView.onBack = {
            saveShareView.hide()
        }
        saveShareView.onHome = {
            val i = Intent(this@CollageActivity, MainActivity::class.java)
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(i)
        }

        templateCollage.onDone = { resetBottomPanel() }
        ratioView.onDone = { resetBottomPanel() }
        borderView.onDone = { resetBottomPanel() }
        filterView.onDone = { resetBottomPanel() }
        backgroundView.onDone = { resetBottomPanel() }
        treeStickerView.onDone = { resetBottomPanel() }
        rotateView.onDone = { resetBottomPanel() }

        templateCollage.onChangeTemplate = { item ->
            viewModel.mCurrentCollageItem = item
            // No cell is removed for a template change, so every cell maps onto the new slots.
            ReapplyLayoutLambda(this@CollageActivity, View.NO_ID).invoke(item)
        }

        ratioView.onItemRatioClicked = { ratio ->
            val params = collageContainer.layoutParams as ConstraintLayout.LayoutParams
            if (ratio.widthRatio == -1 && ratio.heightRatio == -1) {
                val metrics = resources.displayMetrics
                params.dimensionRatio = "${metrics.widthPixels} : ${metrics.heightPixels}"
            } else if (ratio.widthRatio <= 0 || ratio.heightRatio <= 0) {
                params.dimensionRatio = "1:1"
            } else {
                params.dimensionRatio = ratio.label
            }
            // The frame's new size reaches the layout through TreeCollageFrame.onSizeChanged.
            collageContainer.layoutParams = params
            collageContainer.requestLayout()
        }

        borderView.setListener(object : BorderView.BorderSizeListener {
            override fun onBorderSizeChanged(value: Float) {
                collageFrame.applyOuterSpace(value)
                collageFrame.collageModel.setOuterSize(value.toInt())
            }

            override fun onStrokeSizeChanged(value: Float) {
                collageFrame.spacing = value
                collageFrame.collageModel.setInnerSize(value)
                collageFrame.refreshCollages(false)
            }

            override fun onConnerSizeChanged(value: Float) {
                collageFrame.applyCornerRadius(value)
            }
        })

        rotateView.onRotateViewEvent = { value ->
            viewModel.changeRotate(value).observe(this@CollageActivity, RotateShaderLambda(this@CollageActivity))
        }

        filterView.onApplyFilter = { filter ->
            val selectedId = collageFrame.selectedCollageId
            if (viewModel.photoItems.any { it.id == selectedId }) {
                loadingView.show()
                viewModel.applyFilter(filter, selectedId).observe(this@CollageActivity, CollageBitmapLambda(this@CollageActivity))
            }
        }

        backgroundView.onItemBackgroundClicked = { item ->
            val color = item.color
            if (color != null) {
                ivBackground.setImageDrawable(null)
                ivBackground.setBackgroundColor(color)
            } else {
                ivBackground.setImageBitmap(item.bitmap)
            }
        }

        treeStickerView.onItemStickerClicked = { bitmap ->
            stickerView.addSticker(FlipBitmapSticker(bitmap))
        }

        treeStickerView.onRewardClicked = { item ->
            rewardDialog = DialogFactory.createRewardDialog(
                this@CollageActivity,
                item.thumb ?: "",
                true,
                ShowRewardAdLambda(item, this@CollageActivity)
            )
            rewardDialog?.show()
            setDialogWidth(rewardDialog)
        }

        textView.onDone = {
            closeTextPanel()
        }
        textView.mTextListener = object : TreeTextView.TextListener {
            override fun onModelChanged(model: TextStickerModel?) {
                if (model != null) {
                    val sticker = stickerView.handlingSticker
                    if (sticker is TextSticker) {
                        sticker.applyModel(model)
                    }
                    stickerView.invalidate()
                }
            }
        }

        drawView.onCheckUndoRedo = { undo, redo ->
            treeDrawView.updateUndoRedoIcons(undo, redo)
        }

        treeDrawView.drawListener = object : TreeDrawView.DrawListener {
            override fun onBrushChanged(widthBrush: Float, colorBrush: Int, penType: PenType) {
                drawView.setBrush(widthBrush, colorBrush, penType)
            }

            override fun onUndo() {
                val points = drawView.listPoints
                if (points.size != lastPointCount) redoPoints.clear()
                if (points.isNotEmpty()) {
                    redoPoints.add(points.removeAt(points.size - 1))
                    drawView.redraw()
                }
                lastPointCount = drawView.listPoints.size
                treeDrawView.updateUndoRedoIcons(drawView.listPoints.isNotEmpty(), redoPoints.isNotEmpty())
            }

            override fun onRedo() {
                if (drawView.listPoints.size != lastPointCount) redoPoints.clear()
                if (redoPoints.isNotEmpty()) {
                    drawView.listPoints.add(redoPoints.removeAt(redoPoints.size - 1))
                    drawView.redraw()
                }
                lastPointCount = drawView.listPoints.size
                treeDrawView.updateUndoRedoIcons(drawView.listPoints.isNotEmpty(), redoPoints.isNotEmpty())
            }

            override fun onClose() {
                resetBottomPanel()
            }
        }

        onBackPressedDispatcher.addCallback(
            this@CollageActivity,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    handleBackPress()
                }
            }
        )
    }

    override fun onInitListeners() {
        viewModel.collageItemsData.observe(this) { items ->
            templateCollage.setCollageItems(items)
        }
        viewModel.saveProgress.observe(this) { progress ->
            viewBinding.saveShareView.updateProgress(progress)
        }
    }

    override fun onInitData() {
        pathList.clear()
        pathList.addAll(intent.getStringArrayListExtra(KEY_LIST_PATH) ?: arrayListOf())
        if (pathList.isEmpty()) {
            Toast.makeText(this, getString(R.string.txt_file_error), Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        viewBinding.loadingView.show()
        // The template is laid out at the frame's measured size, so it is built after layout.
        viewBinding.collageFrame.onLayoutMeasured { size ->
            viewModel.initTemplate(pathList).observe(this, ApplyTemplateLambda(this, size))
        }
    }

    override fun onAfterPermissionSetup() {
        with(viewBinding) {
            if (!PreferenceHelper.getBoolean(TreeApplication.instance, TreeApplication.instance, "app_pro", false)) {
                flAds.show()
                val adView = AdView(this@CollageActivity)
                adView.adUnitId = getString(R.string.banner_ads)
                loadBanner(adView, flAds)
            } else {
                flAds.hide()
            }
            saveShareView.hide()
            childView.setupChildItems(ChildViewEditor.DEFAULT_MODE)
            childView.hide()
            bottomView.setupAdapter(5f)
            bottomView.setTypeBottom(1)
            ratioView.setSelectionMode(false)
        }
    }

    /**
     * Called by ApplyTemplateLambda once the first layout holds its cells.
     */
    fun onTemplateApplied() {
        with(viewBinding) {
            collageFrame.applyCornerRadius(collageFrame.cornerRadius)
            borderView.resetDefaults()
        }
        isProcessing = false
    }

    private fun openFilterForSelectedCell() {
        val selectedId = viewBinding.collageFrame.selectedCollageId
        val photo = viewModel.photoItems.firstOrNull { it.id == selectedId } ?: return
        viewBinding.childView.hide()
        showPanel(filterView)
        filterView.processBitmapWithFilter(photo.groupEffectData, photo.bitmap, photo.path)
    }

    /**
     * Opens a tool panel in place of the bottom bar; the collage area shrinks to sit above it.
     */
    fun showPanel(panel: View) {
        with(viewBinding) {
            stickerView.clearSelection()
            drawView.isEnabled = false
            actionView.removeAllViews()
            actionView.addView(panel)
            actionView.show()
            headerView.hide()
            bottomView.hide()
            val params = collageContainer.layoutParams as ConstraintLayout.LayoutParams
            params.bottomToTop = actionView.id
            collageContainer.layoutParams = params
        }
    }

    /**
     * Closes any open panel and brings back the header and the bottom bar.
     */
    fun resetBottomPanel() {
        with(viewBinding) {
            val params = collageContainer.layoutParams as ConstraintLayout.LayoutParams
            params.bottomToTop = bottomView.id
            collageContainer.layoutParams = params
            stickerView.touch_enabled = false
            stickerView.clearSelection()
            drawView.isEnabled = false
            actionView.removeAllViews()
            bottomView.show()
            headerView.show()
        }
    }

    private fun closeTextPanel() {
        hideKeyboard()
        resetBottomPanel()
        // Text stickers left empty are dropped when the text panel closes.
        viewBinding.stickerView.stickers.removeAll(TextStickerPredicate)
        viewBinding.stickerView.invalidate()
    }

    private fun hideKeyboard() {
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
        val view = currentFocus ?: View(this)
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Back closes, in this order: the save view, an open panel, the cell tools; then a second
     * press within 2000 ms finishes the screen.
     */
    fun handleBackPress() {
        hideKeyboard()
        with(viewBinding) {
            when {
                saveShareView.isVisible() -> {
                    saveShareView.hide()
                    headerView.show()
                }

                actionView.childCount > 0 -> {
                    if (actionView.getChildAt(0) is TreeTextView) {
                        closeTextPanel()
                    } else {
                        resetBottomPanel()
                    }
                }

                childView.isVisible() -> {
                    collageFrame.clearSelection()
                    collageFrame.isSwapPending = false
                    childView.hide()
                }

                backPressedOnce -> finish()

                else -> {
                    Toast.makeText(
                        this@CollageActivity,
                        getString(R.string.txt_back_to_exit),
                        Toast.LENGTH_SHORT
                    ).show()
                    backPressedOnce = true
                    Handler(Looper.getMainLooper()).postDelayed({ backPressedOnce = false }, 2000)
                }
            }
        }
    }

    /**
     * The picker in single-photo mode answers with the chosen path under "change_photo".
     */
    private fun pickPhotoIntent(): Intent = Intent(this, PickPhotoActivity::class.java).apply {
        putExtra("add_photo", true)
        putExtra("type_editor", 1)
    }

    val addPhotoLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.getStringExtra("change_photo")?.let { path ->
            viewBinding.loadingView.show()
            viewModel.addPhoto(path).observe(this, CollageLoadedLambda(this))
        }
    }

    val changePhotoLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.getStringExtra("change_photo")?.let { path ->
            viewBinding.loadingView.show()
            viewModel.changePhoto(path, viewBinding.collageFrame.selectedCollageId)
                .observe(this, CollageBitmapLambda(this))
        }
    }

    val cropLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.getStringExtra("crop_photo")?.let { path ->
            viewBinding.loadingView.show()
            viewModel.cropPhoto(path, viewBinding.collageFrame.selectedCollageId)
                .observe(this, CollageBitmapLambda(this))
        }
    }

    override fun onDestroy() {
        rewardDialog?.dismiss()
        rewardDialog = null
        super.onDestroy()
    }

    object CollageLauncher {
        /**
         * The paths go in the "list_path" extra that onInitData reads.
         */
        fun launch(context: PickPhotoActivity, photos: ArrayList<PhotoModel>) {
            val intent = Intent(context, CollageActivity::class.java).apply {
                putStringArrayListExtra(KEY_LIST_PATH, ArrayList(photos.map { it.photoPath }))
            }
            context.startActivity(intent)
        }
    }
}
