/*
 * Drives a photo-frame collage editor. The frame model from the arguments sets the aspect ratio
 * and the slot coordinates. Each slot becomes an editor view plus an add-photo icon and a hidden
 * border, and editorViews tracks them together under the editor's view id. The view model's helper
 * keeps per-slot layers under those same ids, so picking, filtering, cropping, swapping and saving
 * all go through the selected editor's id. Bottom and child menus put one tool panel at a time
 * into actionView, and each panel's done path resets the header, overlay and selection. Results
 * come back from the view model through the LiveData observers registered in setupListeners.
 */
package app.editor2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.PointF
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.MediaStore
import android.util.SparseArray
import android.view.GestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.core.os.BundleCompat
import androidx.core.util.forEach
import collage2.PreferenceHelper
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.ui.base.BaseActivity
import com.sydetor.treeframecollage.ui.crop.CropActivity
import com.sydetor.treeframecollage.ui.home.MainActivity
import com.sydetor.treeframecollage.view.PickFramePhotoView
import com.sydetor.treeframecollage.view.TreeRotateView
import com.sydetor.treeframecollage.view.editor.TreeEditorView
import com.sydetor.treeframecollage.view.filter.TreeFilterView
import com.sydetor.treeframecollage.view.sticker.ControlBitmapSticker
import com.sydetor.treeframecollage.view.sticker.FlipBitmapSticker
import com.sydetor.treeframecollage.view.sticker.Sticker
import com.sydetor.treeframecollage.view.sticker.StickerView
import com.sydetor.treeframecollage.view.sticker.TextSticker
import com.sydetor.treeframecollage.view.sticker.TreeStickerView
import com.sydetor.treeframecollage.view.text.TreeTextView
import com.google.android.gms.ads.AdView
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import app.extensions.hasAllPermissions
import app.extensions.hide
import app.extensions.isVisible
import app.extensions.launchIO
import app.extensions.setDialogWidth
import app.extensions.setVisible
import app.extensions.show
import app.belverix.TaskRunnable
import app.util.CameraResultCallback
import app.util.firstChild
import app.editor.TextStickerFilter
import app.ads2.InterstitialAdManager
import app.ads2.ViewClickListener
import app.photoframe.viewmodel.CameraRollLoader
import app.photoframe.viewmodel.FolderImageLoader
import app.photoframe.viewmodel.FrameEditorViewModel
import app.tree.Coordinate
import app.gallery.model.FolderModel
import app.gallery.model.PhotoModel
import com.sydetor.treeframecollage.databinding.CollageEditorBinding
import collage2.ReviewHelper
import collage2.StoragePaths
import dialog.DialogFactory
import editor.model.TextStickerModel
import app.tree.TreeItemModel as FrameItemModel
import gallery.BaseBannerFragment

class FrameEditFragment : BaseBannerFragment<CollageEditorBinding>() {

    /**
     * Scoped to this fragment through ViewModelProvider(this), so layers, chosen paths and loaded
     * folders belong to this fragment's view model store.
     */
    val viewModel: FrameEditorViewModel by lazy { ViewModelProvider(this)[FrameEditorViewModel::class.java] }
    /**
     * The panels are lazy. Each is built once against the activity on first use, then removed from
     * and re-added to actionView as tools switch, so it keeps its state between uses.
     */
    val pickPhotoView by lazy { PickFramePhotoView(requireActivity(), null) }
    val stickerView by lazy { TreeStickerView(requireActivity()) }
    val filterView by lazy { TreeFilterView(requireActivity(), null) }
    /**
     * Nullable and created in setupViews. Every use goes through ?. or an isAttachedToWindow
     * check, so calls made while it is null are skipped.
     */
    var textView: TreeTextView? = null
    val rotateView by lazy { TreeRotateView(requireActivity()) }

    /**
     * The slot that the picker, filter, crop and child-menu actions target. When it is null,
     * onApplyFilter falls through to filtering all photos or a handled sticker.
     */
    var selectedEditor: TreeEditorView? = null
    /**
     * frameData is read with !! in many places, so setupViews or setFrameItem must set it before
     * those paths run; only setFrameItem sets currentFrameData.
     */
    var frameData: FrameItemModel? = null
    var currentFrameData: FrameItemModel? = null

    /**
     * Holds the dialog from DialogFactory.createRateDialog, which maybeShowRateDialog shows;
     * onDestroyView dismisses and clears both dialogs.
     */
    var loadingDialog: AlertDialog? = null
    var rewardDialog: AlertDialog? = null
    /**
     * Crop, camera and photos-app results all go to CameraResultCallback, told apart by the
     * integer passed along with this fragment.
     */
    val launcherCrop: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CameraResultCallback(this, 2))
    // Registered with the other launchers: a fragment must register before it is created.
    val launcherCamera: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CameraResultCallback(this, 3))
    /**
     * openCamera sets this to the temp file handed to the camera app as its output; it stays empty
     * until a capture starts.
     */
    var cameraPhotoPath: String = ""
    /**
     * Maps each editor view id to its add icon and its border, and the frameCoordinates observer
     * builds it. The icon is tagged "image" and the border "border", and every lookup goes by tag,
     * not by list position.
     */
    val editorViews = SparseArray<ArrayList<View>>()
    val launcherGooglePhotos: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CameraResultCallback(this, 4))
    val isEditScreen = true
    /**
     * Number of photos the frame needs. Saving is refused while fewer paths are chosen.
     */
    var photoCount = 0
    /**
     * True while slots are being picked for a swap. The swap menu item sets it, and
     * resetEditingState and the swappedFrames observer clear it.
     */
    var isSwapping = false

    // ── Lifecycle ──────────────────────────────────────────────────────────────

    override fun onDestroyView() {
        // No dialog outlives the view it was shown over; the nulled fields are filled again by
        // setupViews and by the reward click handler.
        loadingDialog?.dismiss(); loadingDialog = null
        rewardDialog?.dismiss(); rewardDialog = null
        super.onDestroyView()
    }

    override fun createBinding() = CollageEditorBinding.inflate(layoutInflater)

    // ── View Setup ─────────────────────────────────────────────────────────────

    override fun onSetupAfter() {
        // The header and the save/share panel both route back through handleBack, which closes the
        // innermost open layer first.
        binding.headerView.onBack = { handleBack() }
        binding.headerView.onSave = onSave@{
            // Saving needs every slot filled. With a 4-photo frame and 3 chosen paths, 3 < 4, so
            // only a toast is shown.
            if (viewModel.helper.paths.size < photoCount) {
                Toast.makeText(requireContext(), getString(R.string.txt_require_insert_photo), Toast.LENGTH_SHORT).show()
                return@onSave
            }
            // Free space in MB; assumed to be enough when it can't be read
            var freeSpace = 100L
            try {
                val baseDir = StoragePaths.baseDir
                if (!baseDir.exists()) baseDir.mkdirs()
                val stat = StatFs(baseDir.absolutePath)
                // Available bytes divided by 1,048,576 gives whole MB. For example, 12,800 free
                // blocks of 4,096 bytes is 52,428,800 bytes, which is 50 MB and passes the check
                // below.
                freeSpace = stat.availableBlocksLong * stat.blockSizeLong / (1024 * 1024)
            } catch (e: Exception) {
            }
            // Below 50 MB the save stops with a toast; at exactly 50 it continues.
            if (freeSpace < 50) {
                Toast.makeText(requireActivity(), getString(R.string.txt_full_memory), Toast.LENGTH_SHORT).show()
                return@onSave
            }
            // The selection is cleared before the save task is posted, so the task runs on a later
            // pass of the main loop, after the layer has dropped its selection.
            binding.stickerLayer.clearSelection()
            binding.frameRoot.post(TaskRunnable(this, 4))
        }
        binding.saveShareView.onBack = { handleBack() }
        // Goes back to MainActivity with flags that clear the activities above it.
        binding.saveShareView.onHome = {
            val intent = Intent(requireActivity(), MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            startActivity(intent)
        }
        binding.root.setOnClickListener(ViewClickListener(this, 3))
        // Each bottom item is matched by its drawable id. The text, sticker, filter and add tools
        // each fill actionView and swap the header for the spacer.
        binding.bottomView.onItemBottomClicked = { bottomModel ->
            when (bottomModel.resId) {
                // The template item keeps this screen alive. It hides this fragment and, if the
                // chooser is found under its class-name tag, shows it; handleBack's isHidden
                // branch shows this fragment again.
                R.drawable.ic_template -> {
                    val chooseFragment = requireActivity().supportFragmentManager.findFragmentByTag(ChooseFrameFragment::class.java.name)
                    val manager = requireActivity().supportFragmentManager
                    manager.beginTransaction().apply {
                        hide(this@FrameEditFragment)
                        if (chooseFragment != null) show(chooseFragment)
                        commitAllowingStateLoss()
                    }
                }
                R.drawable.ic_text -> {
                    // The new sticker and the panel each get their own fresh TextStickerModel.
                    // Later panel edits reach the sticker through mTextListener, which applies the
                    // model to the handled sticker.
                    setInteractive(true)
                    binding.flAds.hide()
                    binding.actionView.removeAllViews()
                    binding.actionView.addView(textView)
                    binding.stickerLayer.addSticker(TextSticker(requireActivity(), TextStickerModel()))
                    textView?.setModel(TextStickerModel())
                    binding.stickerLayer.touch_enabled = true
                    toggleHeaderVisibility()
                }
                R.drawable.ic_filter -> {
                    // Filtering needs at least one loaded path. The panel starts from the helper's
                    // shared filter data.
                    if (viewModel.helper.paths.size > 0) {
                        filterView.applyGroupEffectData(viewModel.helper.filter)
                        binding.actionView.removeAllViews()
                        binding.actionView.addView(filterView)
                        toggleHeaderVisibility()
                    } else {
                        Toast.makeText(requireActivity(), getString(R.string.txt_require_add_image), Toast.LENGTH_SHORT).show()
                    }
                }
                R.drawable.ic_sticker -> {
                    setInteractive(true); binding.stickerLayer.clearSelection()
                    binding.actionView.removeAllViews()
                    binding.actionView.addView(stickerView)
                    toggleHeaderVisibility()
                }
                R.drawable.ic_add -> {
                    // The first slot without a layer, in id order, ends up selected.
                    for (i in 0 until editorViews.size()) {
                        val pos = editorViews.keyAt(i)
                        if (viewModel.helper.layers.indexOfKey(pos) < 0) { selectEditorView(pos); break }
                    }
                    // When no slot is free, the earlier selection stays. If there is none, the
                    // first child of editorImage, which the coordinate observer adds as an editor
                    // view, is chosen.
                    if (selectedEditor == null) selectEditorView(binding.editorImage.firstChild().id)
                    showPickerPanel()
                }
            }
        }
        // Child items act on the selected slot. Crop and slot filter read selectedEditor with !!,
        // so they need a slot to be selected when they are tapped.
        binding.childView.onItemChildSelected = onItemChildSelected@{ bottomModel ->
            when (bottomModel.resId) {
                R.drawable.ic_close -> {
                    clearSelectedEditor()
                    binding.childView.hide()
                }
                R.drawable.ic_filter -> {
                    binding.childView.hide()
                    // If the slot's layer has no bitmap, the run block returns early and the
                    // filter panel opens without a preview of that slot.
                    viewModel.helper.layers[selectedEditor!!.id]?.run {
                        filterView.processBitmapWithFilter(groupEffectData, bitmap ?: return@run, cropPath)
                    }
                    binding.actionView.removeAllViews()
                    binding.actionView.addView(filterView)
                    toggleHeaderVisibility()
                }
                R.drawable.ic_h_flip -> {
                    val editor = selectedEditor ?: return@onItemChildSelected
                    val mid = PointF().also { editor.getImageCenter(it) }
                    val matrix = editor.transformMatrix
                    // postScale(-1, 1) about the image centre mirrors it in place: a point 30 px
                    // right of centre ends 30 px left of it, and the centre does not move.
                    matrix.postScale(-1f, 1f, mid.x, mid.y)
                    editor.scale
                    // Assigning the changed matrix back to imageMatrix is what applies the flip to
                    // the view.
                    editor.imageMatrix = matrix
                }
                R.drawable.ic_v_flip -> {
                    val editor = selectedEditor ?: return@onItemChildSelected
                    val mid = PointF().also { editor.getImageCenter(it) }
                    val matrix = editor.transformMatrix
                    // Same as the horizontal flip with y negated, so the image turns upside down
                    // about its centre.
                    matrix.postScale(1f, -1f, mid.x, mid.y)
                    editor.scale
                    editor.imageMatrix = matrix
                }
                R.drawable.ic_rotate -> {
                    // Rotation hides the header directly rather than through
                    // toggleHeaderVisibility. Its scroll, done and reset callbacks are set again
                    // each time it opens, each wrapping this fragment.
                    binding.headerView.hide()
                    binding.viewFake.show(); binding.childView.hide()
                    binding.actionView.removeAllViews()
                    binding.actionView.addView(rotateView)
                    rotateView.onScrollRotate = RotateListener(this)
                    rotateView.onDone = ChildViewReset(this)
                    rotateView.onReset = RotateRefresh(this)
                }
                R.drawable.ic_swap -> {
                    // A swap needs at least two slots. Every border is shown in the selected
                    // style, and the swappedFrames observer ends swap mode.
                    if (frameData!!.number > 1) {
                        isSwapping = true
                        Toast.makeText(requireActivity(), getString(R.string.txt_swap_collage), Toast.LENGTH_SHORT).show()
                        editorViews.forEach { _, views ->
                            views.firstOrNull { it.tag == "border" }?.let {
                                it.setBackgroundResource(R.drawable.tree_border_view_selected)
                                it.show()
                            }
                        }
                        binding.childView.hide()
                    } else {
                        Toast.makeText(requireActivity(), getString(R.string.txt_require_swap), Toast.LENGTH_SHORT).show()
                    }
                }
                R.drawable.ic_crop -> {
                    // The crop screen gets the selected layer's path under "crop_photo", or a null
                    // extra when the slot has no layer. The result returns through launcherCrop.
                    val intent = Intent(requireActivity(), CropActivity::class.java).apply {
                        putExtra(
                            "crop_photo",
                            viewModel.helper.layers[selectedEditor!!.id]?.path
                        )
                    }
                    launcherCrop.launch(intent)
                }
            }
        }
        // On text done the banner comes back unless the "app_pro" flag is set, stickers matched by
        // TextStickerFilter are removed, and touch on the sticker layer is turned off.
        textView?.onDone = { resetEditingState(); if (!PreferenceHelper.getBoolean(TreeApplication.instance, TreeApplication.instance, "app_pro", false)) binding.flAds.show() else binding.flAds.hide(); binding.stickerLayer.touch_enabled = false; binding.stickerLayer.stickers.removeAll(TextStickerFilter); setInteractive(false); clearSelectedEditor() }
        filterView.onDone = { resetEditingState(); clearSelectedEditor() }
        stickerView.onDone = { setInteractive(false); clearSelectedEditor(); resetEditingState() }
        // Each panel edit pushes its model into the handled sticker when that sticker is a
        // TextSticker, then redraws the layer. A null model is ignored.
        textView?.mTextListener = (object : TreeTextView.TextListener {
            override fun onModelChanged(model: TextStickerModel?) {
                if (model == null) return
                (binding.stickerLayer.handlingSticker as? TextSticker)?.applyModel(model)
                binding.stickerLayer.invalidate()
            }
        })
        // The dialog is kept in rewardDialog so onDestroyView can dismiss it. Its action is
        // RewardFlowLauncher built with the tapped category, and the host activity is cast to
        // MainActivity to size it.
        stickerView.onRewardClicked = { category ->
            val categoryModel = category
            val dialog = DialogFactory.createRewardDialog(
                requireActivity(), categoryModel.thumb.orEmpty(), true, RewardFlowLauncher(categoryModel, this)
            )
            rewardDialog = dialog
            dialog.show()
            (activity as MainActivity).setDialogWidth(rewardDialog)
        }
        // Each tapped sticker image is added to the layer as a new FlipBitmapSticker.
        stickerView.onItemStickerClicked = { image ->
            binding.stickerLayer.addSticker(FlipBitmapSticker(image))
        }
        binding.stickerLayer.setOnStickerOperationListener(object : StickerView.OnStickerOperationListener {
            override fun onStickerTouchedDown(sticker: Sticker) {}
            override fun onStickerZoomFinished(sticker: Sticker) {}
            override fun onStickerClicked(sticker: Sticker) {
                // A click refreshes the font list only while the text panel is attached and the
                // layer is not locked.
                if (sticker is TextSticker && textView?.isAttachedToWindow == true && !binding.stickerLayer.isLocked()) {
                    textView?.updateFontAdapter(sticker.model)
                }
            }
            override fun onStickerDragFinished(sticker: Sticker) {}
            // Removing a sticker while the text panel is attached closes the text tool. Touch is
            // turned off, the banner returns for non-pro users, the panels are reset, the keyboard
            // is hidden and the overlay is released.
            override fun onStickerRemoved(sticker: Sticker) {
                if (textView?.isAttachedToWindow == true) {
                    binding.stickerLayer.touch_enabled = false
                    if (!PreferenceHelper.getBoolean(TreeApplication.instance, TreeApplication.instance, "app_pro", false)) binding.flAds.show() else binding.flAds.hide()
                    resetEditingState()
                    with(requireActivity().getSystemService("input_method") as? InputMethodManager) {
                        this?.hideSoftInputFromWindow((requireActivity().currentFocus ?: View(requireActivity())).windowToken, 0)
                    }
                    setInteractive(false)
                }
            }
            override fun onStickerDoubleTapped(sticker: Sticker) {
                textView?.showKeyboard()
            }
            // Focus on a text sticker opens the text panel if it is not attached yet, or just
            // shows the sticker's model if it is. Bitmap stickers clear the selection when the
            // layer is locked. Any non-text focus also deselects the photo slot.
            override fun onStickerFocusChanged(sticker: Sticker) {
                val isText = sticker is TextSticker
                if (isText) {
                    if (textView != null) {
                        if (!textView!!.isAttachedToWindow) {
                            binding.childView.hide()
                            toggleHeaderVisibility()
                            binding.stickerLayer.touch_enabled = true
                            binding.actionView.removeAllViews()
                            binding.actionView.addView(textView)
                            textView?.setModel(sticker.model)
                        } else {
                            textView?.showModel(sticker.model)
                        }
                    }
                    binding.flAds.hide()
                    setInteractive(true)
                } else if (sticker is FlipBitmapSticker) {
                    if (binding.stickerLayer.isLocked()) binding.stickerLayer.clearSelection()
                    binding.childView.hide()
                }
                if (!isText) {
                    clearSelectedEditor()
                    binding.childView.hide()
                }
            }
            override fun onStickerFlipped(sticker: Sticker) {}
            override fun onStickerAdded(sticker: Sticker) {}
        })
        // The filter target is chosen in order: a handled ControlBitmapSticker, then the selected
        // slot, otherwise every photo. The filteredBitmap or filteredBitmaps observer hides the
        // loading view.
        filterView.onApplyFilter = { effectData ->
            binding.loadingView.show()
            when {
                binding.stickerLayer.handlingSticker is ControlBitmapSticker -> viewModel.applyFiltertoSticker(effectData)
                selectedEditor != null -> viewModel.applyFilterToSinglePhoto(selectedEditor!!.id, effectData)
                else -> viewModel.applyFilterToAllPhotos(effectData)
            }
        }
    }

    override fun setupListeners() {
        viewModel.backgroundBitmap.observe(this) { binding.ivBackground.setImageBitmap(it) }
        // Each coordinate list rebuilds every slot from scratch. Both containers and editorViews
        // are cleared first, so no view from the previous frame remains.
        viewModel.frameCoordinates.observe(this) { coords ->
            binding.editorBorder.removeAllViews(); binding.editorImage.removeAllViews(); editorViews.clear()
            coords.forEachIndexed { index, coord ->
                val existingBmp = when {
                    // Layers are matched by position in SparseArray key order. With 3 existing
                    // layers and a 4-slot frame, slots 0 to 2 reuse them and slot 3 starts empty.
                    viewModel.helper.layers.size() > index -> viewModel.helper.layers[viewModel.helper.layers.keyAt(index)]
                    else -> null
                }
                val editorView = TreeEditorView(requireActivity(), null).apply {
                    id = View.generateViewId()
                    layoutParams = createEditorParams(coord)
                    // Taking the layer's id makes the new editor's id equal the layer key, so
                    // lookups of helper.layers by editor id still find it.
                    if (existingBmp != null) { id = existingBmp.id; setImageFull(existingBmp.bitmap) }
                }
                binding.editorImage.addView(editorView)
                val ivAdd = AppCompatImageView(requireActivity(), null).apply {
                    setImageResource(R.drawable.ic_add_bg); adjustViewBounds = true; tag = "image"
                }
                // The icon is centred by its margins using its own layout width (size24). For a
                // slot starting at 100 and 200 wide with a 48 px icon, the left margin is 100 +
                // 100 - 24 = 176; the top margin also subtracts half that width.
                binding.editorImage.addView(ivAdd, FrameLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.size24), ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    setMargins((coord.start + coord.width / 2f - width / 2f).roundToInt(), (coord.top + coord.height / 2f - width / 2f).roundToInt(), 0, 0)
                })
                val border = View(requireActivity()).apply {
                    id = View.generateViewId(); setBackgroundResource(R.drawable.tree_border_view)
                    layoutParams = createEditorParams(coord); tag = "border"
                }
                // Borders start hidden; selectEditorView later shows only the selected one.
                border.hide(); binding.editorBorder.addView(border)
                // Keyed by the editor's final id, after any reuse of a layer id above.
                editorViews.put(editorView.id, arrayListOf<View>(ivAdd, border))
                if (existingBmp != null) ivAdd.hide()
                // The same GestureDetector built for this editor is passed to its touch listener;
                // click handling gets code 0 with this editor.
                val gestureDetector = GestureDetector(requireActivity(), FrameGestureListener(this, editorView))
                editorView.setOnTouchListener(FrameEditorTouchListener(this, gestureDetector, editorView))
                editorView.setOnClickListener(SwitchClickListener(this, 0, editorView))
            }
            // Collects the ids of every child of editorImage, which holds both the editor views
            // and the add icons.
            val activeIds = ArrayList<Int>().apply {
                val cnt = binding.editorImage.childCount
                for (i in 0 until cnt) add(binding.editorImage.getChildAt(i).id)
            }
            val helper = viewModel.helper
            val layers = helper.layers
            val removedIds = ArrayList<Int>()
            // Stale keys are collected first and removed after the loop, because removing during
            // keyAt iteration would shift the indices being walked.
            for (i in 0 until layers.size()) {
                val key = layers.keyAt(i)
                if (!activeIds.contains(key)) removedIds.add(key)
            }
            for (id in removedIds) layers.remove(id)
            // postValue delivers the paths asynchronously. The first slot is then selected and the
            // picker opened.
            viewModel.selectedPaths.postValue(helper.paths)
            selectEditorView(binding.editorImage.firstChild().id)
            showPickerPanel()
        }
        viewModel.photos.observe(this) { pickPhotoView.setPhotos(it) }
        viewModel.folders.observe(this) { pickPhotoView.setAlbums(it) }
        // A loaded photo fills the selected slot, hides that slot's add icon, moves the selection
        // to the first empty slot and marks the chosen paths in the picker. A null bitmap is
        // ignored.
        viewModel.loadedBitmap.observe(this) { bmp ->
            if (bmp != null) {
                selectedEditor?.setImageFull(bmp)
                hideAddIcon(this, selectedEditor?.id)
                selectFirstEmptySlot(this)
                pickPhotoView.selectPhotos(viewModel.helper.paths)
            }
        }
        viewModel.filteredBitmap.observe(this) { bmp ->
            binding.loadingView.hide()
            // Filter results use setImageKeepSize, while new photos, edits and swaps use
            // setImageFull.
            selectedEditor?.setImageKeepSize(bmp)
        }
        // Each pair holds an editor id and a bitmap. Every slot id is looked up among the pairs,
        // and slots without a pair keep their current image.
        viewModel.filteredBitmaps.observe(this) { pairs ->
            binding.loadingView.hide()
            editorViews.forEach { pos, _ ->
                val editorView = binding.editorImage.findViewById<TreeEditorView>(pos)
                pairs.firstOrNull { p -> p.first == pos }?.let { editorView?.setImageKeepSize(it.second) }
            }
        }
        viewModel.editedBitmap.observe(this) { bmp -> selectedEditor?.setImageFull(bmp) }
        // Each swapped frame's bitmap goes into the editor with that id. Its add icon is hidden
        // when the frame holds a bitmap and shown when it is empty. Afterwards the borders,
        // selection and swap mode are cleared.
        viewModel.swappedFrames.observe(this) { swapFrames ->
            clearBorderSelection()
            swapFrames.forEach {
                when {
                    it.isContainsBitmap -> { binding.editorImage.findViewById<TreeEditorView>(it.id)?.setImageFull(it.bitmap); editorViews[it.id].firstOrNull { v -> v.tag == "image" }?.hide() }
                    else -> { binding.editorImage.findViewById<TreeEditorView>(it.id)?.setImageFull(it.bitmap); editorViews[it.id].firstOrNull { v -> v.tag == "image" }?.show() }
                }
            }
            clearSelectedEditor()
            isSwapping = false
        }
        viewModel.saveState.observe(this) { state ->
            binding.saveShareView.updateProgress(state)
        }
        viewModel.savedImage.observe(this) { resource ->
            val savedCount = Ref.IntRef()
            savedCount.element = PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).getInt("NUMBER_PHOTO_SAVED", 0) + 1
            PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).edit().putInt("NUMBER_PHOTO_SAVED", savedCount.element).apply()
            InterstitialAdManager.showInterstitial(requireActivity(), SaveTextListener(this, resource, savedCount))
        }
        viewModel.cameraImage.observe(this) { result ->
            binding.loadingView.hide()
            selectedEditor?.setImageFull(result.first)
            hideAddIcon(this, selectedEditor?.id)
            selectFirstEmptySlot(this)
            // The pair's first value fills the selected slot; the second is added to the picker
            // list before the chosen paths are re-marked.
            pickPhotoView.addPhoto(result.second)
            pickPhotoView.selectPhotos(viewModel.helper.paths)
        }
    }

    // ── Data Setup ─────────────────────────────────────────────────────────────

    override fun setupViews() {
        // From API 33 the typed BundleCompat call is used; older versions use the deprecated cast.
        // A missing bundle or value returns before any further setup.
        frameData = if (Build.VERSION.SDK_INT >= 33) {
            BundleCompat.getSerializable(arguments ?: return, "frame_data", FrameItemModel::class.java) ?: return
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("frame_data") as FrameItemModel? ?: return
        }
        // Non-pro users get an AdView banner loaded into flAds; for pro users the container stays
        // hidden.
        if (!PreferenceHelper.getBoolean(TreeApplication.instance, TreeApplication.instance, "app_pro", false)) {
            binding.flAds.show()
            val adView = AdView(requireActivity())
            adView.adUnitId = getString(R.string.banner_ads)
            loadBanner(adView, binding.flAds)
        } else {
            binding.flAds.hide()
        }
        textView = TreeTextView(requireActivity(), null)
        // Created once here and reused by maybeShowRateDialog.
        loadingDialog = DialogFactory.createRateDialog(requireActivity())
        binding.headerView.binding.title.setText(getString(R.string.txt_photo_frame))
        binding.bottomView.setupAdapter(4.5f)
        binding.bottomView.setTypeBottom(0)
        binding.childView.setupChildItems(1)

        // Load image folders
        val recentBucketId = getString(R.string.txt_recent)
        // The recent label and the DCIM/Camera folder go to the folder loader. Both loaders run
        // through launchIO and report back through the view model.
        val cameraFolderDir = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)?.absolutePath,
            "Camera"
        )
        launchIO {
            FolderImageLoader(viewModel, recentBucketId, cameraFolderDir).load()
        }
        launchIO {
            CameraRollLoader(viewModel).load()
        }
        // The frame's width and height set frameRoot's aspect ratio before the slots are laid out.
        setFrameRatio(frameData!!.width, frameData!!.height)
        binding.frameZoom.setOnSizeChangedListener(LayoutAdjuster(this))
        // viewFake sets the space kept below while a panel is open. Pro users get size56 alone;
        // others also get the ad height from getAdSize() times the screen density, so 50 at
        // density 2.0 adds 100 px.
        if (PreferenceHelper.getBoolean(TreeApplication.instance, TreeApplication.instance, "app_pro", false)) {
            binding.viewFake.apply {
                val lp = layoutParams
                lp.height = resources.getDimensionPixelSize(R.dimen.size56)
                layoutParams = lp
                requestLayout()
            }
        } else {
            binding.viewFake.apply {
                val lp = layoutParams
                lp.height =
                    resources.getDimensionPixelSize(R.dimen.size56) +
                        (TreeApplication.AppContextHolder.context.resources.displayMetrics.density * getAdSize().height).roundToInt()
                layoutParams = lp
                requestLayout()
            }
        }
        binding.frameRoot.viewTreeObserver.addOnGlobalLayoutListener(LayoutCoordinatesListener(this))

        photoCount = frameData!!.number
        viewModel.loadFrame(frameData!!)

        // Update coordinates
        val coords = frameData!!.coordinates
        val frameW = frameData!!.width
        val frameH = frameData!!.height
        // The coordinate task is posted so that it runs after frameRoot has been laid out with the
        // new ratio; it gets the frame's raw width and height.
        binding.frameRoot.post(
            CoordinateUpdateTask(this, coords, binding, frameW, frameH)
        )
    }

    /**
     * When the main banner fails, a 320 by 50 Unity banner replaces the content of flAds. The
     * guard skips this once the fragment is detached.
     */
    override fun onBannerFailed() {
        if (activity == null || !isAdded) return
        val unityBanner = BannerView(requireActivity(), "ad_banner", UnityBannerSize(320, 50))
        unityBanner.setListener(BannerListener())
        unityBanner.load()
        binding.flAds.removeAllViews()
        binding.flAds.addView(unityBanner)
    }

    /**
     * Opens the picker and sets its listener again on every call.
     */
    fun showPickerPanel() {
        binding.actionView.removeAllViews()
        binding.actionView.addView(pickPhotoView)
        binding.flAds.hide()
        toggleHeaderVisibility()
        pickPhotoView.setListener(object : PickFramePhotoView.PickFrameViewListener {
            override fun onDone() {
                resetEditingState(); clearSelectedEditor()
                if (!PreferenceHelper.getBoolean(TreeApplication.instance, TreeApplication.instance, "app_pro", false)) binding.flAds.show() else binding.flAds.hide()
                this@FrameEditFragment.setInteractive(false)
            }

            override fun onPhotoSelected(photoModel: PhotoModel) {
                // The "item_camera" path marks the camera tile rather than a real photo.
                if (photoModel.photoPath == "item_camera") {
                    if ((activity as MainActivity).hasAllPermissions(arrayOf(android.Manifest.permission.CAMERA))) {
                        // The camera opens only while folderItemsSource holds fewer items than the
                        // frame has slots.
                        if (viewModel.folderItemsSource.size < frameData!!.number) {
                            openCamera(this@FrameEditFragment)
                        } else {
                            Toast.makeText(requireActivity(), getString(R.string.txt_max_photo_collage), Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        try {
                            (activity as? BaseActivity<*>)?.requestCameraPermission(
                                PermissionCallback(this@FrameEditFragment)
                            )
                        } catch (_: Exception) {
                            Toast.makeText(
                                requireActivity(),
                                getString(R.string.txt_try_again),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                } else {
                    // A picked photo always targets a slot: without a selection the first editor
                    // view is chosen, and the view model loads the path for that id.
                    if (selectedEditor == null) selectEditorView(binding.editorImage.firstChild().id)
                    viewModel.setPhotoPath(selectedEditor?.id, photoModel.photoPath)
                }
            }

            // Local folders store their id under "bucket_id" and reload the camera roll for that
            // bucket. The photos-app entry instead launches a get-content intent limited to that
            // app's package, or opens its store page when nothing resolves.
            override fun onFolderSelected(folderModel: FolderModel) {
                if (!folderModel.isGooglePhoto) {
                    viewModel.cameraItems.clear()
                    viewModel.bucketId = folderModel.folderId
                    folderModel.folderId?.let {
                        PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!)
                            .edit()
                            .putString("bucket_id", it).apply()
                    }
                    launchIO {
                        CameraRollLoader(viewModel).load()
                    }
                } else {
                    val intent = Intent().apply {
                        action = Intent.ACTION_GET_CONTENT
                        type = "image/*"
                        putExtra(Intent.EXTRA_ALLOW_MULTIPLE, 1)
                        setPackage("com.google.android.apps.photos")
                    }
                    try {
                        // resolveActivity returning null means no installed activity can handle
                        // the intent. "IS_OPEN_GOOGLE_PHOTO" is set before launching.
                        if (intent.resolveActivity(requireActivity().packageManager) != null) {
                            PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!)
                                .edit()
                                .putBoolean("IS_OPEN_GOOGLE_PHOTO", true).apply()
                            launcherGooglePhotos.launch(intent)
                        } else {
                            try {
                                val marketIntent = Intent(Intent.ACTION_VIEW).apply {
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    data =
                                        Uri.parse("market://details?id=com.google.android.apps.photos")
                                }
                                startActivity(marketIntent)
                            } catch (e: ActivityNotFoundException) {
                                e.printStackTrace()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Toggles whether viewDisable takes clicks and focus; tools pass true while their panel is
     * open.
     */
    fun setInteractive(value: Boolean) {
        binding.viewDisable.isClickable = value
        binding.viewDisable.isFocusable = value
    }

    /**
     * Common exit from every tool. It clears the sticker selection and panel, shows the header,
     * hides viewFake, ends swap mode and text editing. It leaves selectedEditor alone, so callers
     * also call clearSelectedEditor where needed.
     */
    fun resetEditingState() {
        binding.stickerLayer.clearSelection()
        binding.actionView.removeAllViews()
        binding.headerView.show()
        binding.viewFake.hide()
        setInteractive(false)
        clearBorderSelection()
        isSwapping = false
        binding.stickerLayer.isEditing = false
    }

    /**
     * Only hides the header and shows viewFake; resetEditingState reverses both.
     */
    fun toggleHeaderVisibility() {
        binding.headerView.hide()
        binding.viewFake.show()
    }

    /**
     * Uses ConstraintLayout's "w:h" ratio string, so 3 and 4 give "3:4". The params are set back
     * so that the change is picked up.
     */
    fun setFrameRatio(w: Int, h: Int) {
        (binding.frameRoot.layoutParams as ConstraintLayout.LayoutParams).apply {
            this.dimensionRatio = "$w:$h"
            binding.frameRoot.layoutParams = this
        }
        binding.frameRoot.requestLayout()
    }

    // ── Actions ────────────────────────────────────────────────────────────────

    fun handleBack() {
        // Back closes the innermost layer first, in this order: hidden state, save/share panel,
        // open tool panel, child menu, and finally the fragment back stack.
        when {
            // This fragment is hidden by the template item; back shows it again.
            isHidden -> {
                val manager = activity?.supportFragmentManager
                if (manager != null) {
                    manager.beginTransaction().apply { show(this@FrameEditFragment); commitAllowingStateLoss() }
                }
            }

            binding.saveShareView.isVisible() -> {
                // Inside the save panel, back first clears a shown preview and only then hides the
                // panel.
                if (binding.saveShareView.binding.clShare.isVisible()) {
                    binding.saveShareView.clearPreview()
                } else {
                    binding.saveShareView.hide()
                }
            }

            binding.actionView.childCount > 0 -> {
                binding.actionView.removeAllViews()
                setInteractive(false); resetEditingState(); clearSelectedEditor()
                binding.stickerLayer.stickers.removeAll(TextStickerFilter)
                if (!PreferenceHelper.getBoolean(TreeApplication.instance, TreeApplication.instance, "app_pro", false)) binding.flAds.show() else binding.flAds.hide()
            }

            binding.childView.isVisible() -> { clearSelectedEditor(); binding.childView.hide() }

            else -> activity?.supportFragmentManager?.popBackStack()
        }
    }

    /**
     * Switches to another frame in place, with the same steps setupViews runs for the first frame.
     * It also records the frame in currentFrameData.
     */
    fun setFrameItem(frameItemModel: FrameItemModel) {
        frameData = frameItemModel
        photoCount = frameItemModel.number
        currentFrameData = frameItemModel
        setFrameRatio(frameItemModel.width, frameItemModel.height)
        viewModel.loadFrame(frameItemModel)
        binding.frameRoot.post(
            CoordinateUpdateTask(this, frameItemModel.coordinates, binding, frameItemModel.width, frameItemModel.height)
        )
    }

    /**
     * Restores every border's normal background without changing its visibility.
     */
    fun clearBorderSelection() {
        editorViews.forEach { _, views ->
            views.firstOrNull { it.tag == "border" }?.setBackgroundResource(R.drawable.tree_border_view)
        }
    }

    /**
     * Shows only the chosen slot's border and hides all others. The id must be a key of
     * editorViews, or the !! throws.
     */
    fun selectEditorView(id: Int) {
        val border = editorViews[id]!!.firstOrNull { it.tag == "border" }
        binding.editorBorder.run {
            for (i in 0 until childCount) { val child = getChildAt(i); child.setVisible(child == border) }
        }
        selectedEditor = binding.editorImage.findViewById(id)
    }

    /**
     * Selects the slot and previews its layer in the filter panel. It returns without a preview
     * when the layer has no bitmap.
     */
    fun selectEditorAndShowFilter(editorView: TreeEditorView) {
        selectEditorView(editorView.id)
        viewModel.helper.layers[editorView.id]?.run {
            filterView.processBitmapWithFilter(groupEffectData, bitmap ?: return, cropPath)
        }
    }

    /**
     * Hides every border but leaves their backgrounds as they are.
     */
    fun clearSelectedEditor() {
        selectedEditor = null
        binding.editorBorder.run { for (i in 0 until childCount) { getChildAt(i).hide() } }
    }

    companion object {

        /** Read by the Java helpers of this screen (CoordinateUpdateTask, LayoutCoordinatesListener, SwitchClickListener). */
        const val defaultZero = 0

        /**
         * Nothing happens when no camera activity resolves. Otherwise it sets "IS_OPEN_CAMERA",
         * shows loading, creates a temp file in the app's external Pictures directory and stores
         * its absolute path. The FileProvider uri for that file becomes the capture output.
         */
        fun openCamera(fragment: FrameEditFragment) {
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val packageManager = fragment.activity?.packageManager
            val resolved = if (packageManager != null) cameraIntent.resolveActivity(packageManager) else null
            if (resolved != null) {
                PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).edit().putBoolean("IS_OPEN_CAMERA", true).apply()
                fragment.binding.loadingView.show()
                // The time stamp is only the file-name prefix; createTempFile adds a unique part
                // before ".jpg".
                val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
                val imageFile = File.createTempFile(
                    timeStamp, ".jpg",
                    fragment.context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                )
                fragment.cameraPhotoPath = imageFile.absolutePath
                if (Build.VERSION.SDK_INT >= 24) {
                    cameraIntent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(fragment.requireContext(), "com.sydetor.treeframecollage.fileprovider", imageFile)
                    )
                    cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                } else {
                    cameraIntent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(fragment.requireContext(), "com.sydetor.treeframecollage.fileprovider", imageFile)
                    )
                }
                fragment.launcherCamera.launch(cameraIntent)
            }
        }

        /**
         * Does nothing once IS_SHOW_RATE is set. A resultPick of 1 requests an in-app review.
         * Values above 1 show the rate dialog once at least 180,000 ms (3 minutes) have passed
         * since KEY_LAST_TIME_SHOW_RATE, and with no stored time that gap is the whole epoch time.
         * Zero or less does nothing.
         */
        fun maybeShowRateDialog(fragment: FrameEditFragment, resultPick: Int) {
            if (!PreferenceHelper.getBoolean(TreeApplication.instance, TreeApplication.instance, "IS_SHOW_RATE", false)) {
                if (resultPick == 1) {
                    ReviewHelper.requestReview(fragment.requireActivity())
                } else {
                    val elapsed = System.currentTimeMillis() -
                        PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).getLong("KEY_LAST_TIME_SHOW_RATE", 0L)
                    if (resultPick > 1 && elapsed >= 180000L) {
                        fragment.loadingDialog?.show()
                    }
                }
            }
        }

        // Hides the add-photo placeholder of the given slot
        fun hideAddIcon(fragment: FrameEditFragment, viewId: Int?) {
            viewId?.let {
                // A null id does nothing; a non-null id must be a key of editorViews.
                fragment.editorViews[it]!!
                    .firstOrNull { view -> view.tag == "image" }
                    ?.hide()
            }
        }

        /**
         * Each float is rounded with roundToInt, so 10.4 gives 10 and 10.5 gives 11; only the
         * start and top margins are set.
         */
        fun createEditorParams(coord: Coordinate): FrameLayout.LayoutParams {
            return FrameLayout.LayoutParams(coord.width.roundToInt(), coord.height.roundToInt()).apply {
                setMargins(coord.start.roundToInt(), coord.top.roundToInt(), 0, 0)
            }
        }

        // Selects the first slot that has no photo yet
        fun selectFirstEmptySlot(fragment: FrameEditFragment) {
            // Keys are walked in ascending id order. When every slot has a layer, the current
            // selection is kept.
            for (i in 0 until fragment.editorViews.size()) {
                val viewId = fragment.editorViews.keyAt(i)
                if (fragment.viewModel.helper.layers.indexOfKey(viewId) < 0) {
                    fragment.selectEditorView(viewId)
                    break
                }
            }
        }
    }
}
