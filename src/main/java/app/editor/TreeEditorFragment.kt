/*
 * Runs the collage editor for one tree frame. setupData reads the TreeItemModel argument, sizes
 * the canvas and asks the view model to load the frame. setupListeners turns the view model's
 * LiveData into on-screen slots, images, filter results and save events. Each slot is a
 * TreeEditorView in editorImage plus an add icon tagged "image" and a border tagged "border",
 * linked through editorViews by the editor's view id. selectedEditor is the slot that picked,
 * captured, cropped and filtered images go to. The bottom and child toolbars swap tool panels into
 * actionView, and resetToolbar and handleBack take them out again.
 */
package app.editor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PointF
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
import androidx.core.view.get
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.ui.crop.CropActivity
import com.sydetor.treeframecollage.ui.home.MainActivity
import com.sydetor.treeframecollage.view.PickFramePhotoView
import com.sydetor.treeframecollage.view.TreeRotateView
import com.sydetor.treeframecollage.view.editor.TreeEditorView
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
import com.sydetor.treeframecollage.databinding.FragmentTreeEditBinding
import app.treeframe.TreeEditorViewModel
import app.sticker.DrawableSticker
import app.ui.listener2.ViewClickDispatcher
import app.tree.TreeItemModel
import gallery.BaseBannerFragment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt
import kotlin.jvm.internal.Ref
import collage2.PreferenceHelper
import collage2.StoragePaths
import collage2.ReviewHelper
import dialog.DialogFactory
import editor.model.TextStickerModel
import app.tree.Coordinate
import app.ads2.InterstitialAdManager
import app.extensions.hide
import app.extensions.isVisible
import app.extensions.setDialogWidth
import app.extensions.setVisible
import app.extensions.show

class TreeEditorFragment : BaseBannerFragment<FragmentTreeEditBinding>() {

    companion object {
        const val EMPTY_STATE = 0
    }

    override fun createBinding(): FragmentTreeEditBinding {
        return FragmentTreeEditBinding.inflate(layoutInflater)
    }

    var textView: TreeTextView? = null

    /**
     * Called when the base class reports a failed banner. It returns early when the fragment is
     * detached, because requireActivity would throw. Otherwise it builds a 320x50 banner from a
     * second ad SDK under the placement id "ad_banner" and puts it into flAds in place of any
     * earlier child. None of the listener callbacks act, so the outcome of the load does not
     * change the layout.
     */
    override fun onBannerFailed() {
        if (activity == null || !isAdded) return
        val mUnityBanner = BannerView(
            requireActivity(), "ad_banner",
            UnityBannerSize(
                320, 50
            )
        )
        mUnityBanner.setListener(object : BannerView.IListener {
            override fun onBannerLoaded(bannerView: BannerView?) {
            }

            override fun onBannerClick(bannerView: BannerView?) {
            }

            override fun onBannerFailedToLoad(bannerView: BannerView?, errorInfo: BannerErrorInfo?) {

            }

            override fun onBannerLeftApplication(bannerView: BannerView?) {

            }

            override fun onBannerShown(bannerView: BannerView?) {
            }

        })
        mUnityBanner.load()
        binding.flAds.removeAllViews()
        binding.flAds.addView(mUnityBanner)
    }

    /**
     * Scoped to this fragment through ViewModelProvider, so the frame state in viewModel.state is
     * shared by every observer and callback below.
     */
    val viewModel by lazy {
        ViewModelProvider(this)[TreeEditorViewModel::class.java]
    }

    /**
     * The tool panels are built on first access, which needs an attached activity. After that the
     * same instance is removed from and re-added to actionView on each opening, so any state a
     * panel holds carries over between openings.
     */
    val pickPhotoView by lazy {
        PickFramePhotoView(requireActivity(), null)
    }

    val stickerView by lazy {
        TreeStickerView(requireActivity())
    }

    val filterView by lazy {
        TreeFilterView(requireActivity(), null)
    }

    val rotateView by lazy {
        TreeRotateView(requireActivity())
    }

    /**
     * Set from treeData.number in setupData. Save refuses while fewer editor frames than this hold
     * photos.
     */
    var minPhotoCount: Int = 0
    /**
     * Set when the swap tool starts. It is cleared by resetToolbar and when swappedFrames delivers
     * the result.
     */
    var swapping = false

    /**
     * Assigned in setupData from the fragment arguments. Many paths dereference it with !!, so
     * they rely on setupData having found the argument.
     */
    var treeData: TreeItemModel? = null
    var savedData: TreeItemModel? = null
    var rateDialog: AlertDialog? = null
    var rewardDialog: AlertDialog? = null

    /**
     * Null after resetEditorSelection. PathSelectedCallback and the add button fall back to the
     * first editor view when it is null.
     */
    var selectedEditor: TreeEditorView? = null
    /**
     * Holds the absolute path of the file from the last createImageFile call. cameraLauncher reads
     * it to load a capture or to delete the empty file.
     */
    var photoPath: String = ""
    // The camera writes to photoPath, which createImageFile set just before launch. A
    // cancelled capture hides the spinner that openCamera showed and deletes the empty file.
    val cameraLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance).edit()
                .putBoolean("IS_OPEN_CAMERA", false).apply()
            // The IS_OPEN_CAMERA flag set by openCamera is cleared before this check, whatever the
            // result. A successful capture takes the same route as a gallery pick, through
            // PathSelectedCallback into the selected slot.
            if (result.resultCode == Activity.RESULT_OK) {
                PathSelectedCallback(this).invoke(photoPath)
            } else {
                binding.loadingView.hide()
                if (photoPath.isNotEmpty()) {
                    File(photoPath).delete()
                }
            }
        }

    /**
     * CropActivity returns the cropped file path under "crop_photo", the same key the ic_crop
     * action uses to send the source path. That path replaces the selected slot's image through
     * PathSelectedCallback. A cancel or a missing extra changes nothing.
     */
    val cropLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val path = result.data?.getStringExtra("crop_photo")
                if (path != null) {
                    PathSelectedCallback(this).invoke(path)
                }
            }
        }

    // Google Photos: the picked image is copied into app storage and placed into the selected
    // slot.
    val photoPickLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance).edit()
                .putBoolean("IS_OPEN_GOOGLE_PHOTO", false).apply()
            val uri = result.data?.data
            // A cancelled pick, or one without a uri, only clears IS_OPEN_GOOGLE_PHOTO. The load
            // reports success to PathSelectedCallback or failure to PhotoErrorToast.
            if (result.resultCode == Activity.RESULT_OK && uri != null) {
                TreeEditorViewModel.loadImageFromUri(requireActivity(), uri, PathSelectedCallback(this), PhotoErrorToast(this))
            }
        }

    val hasBanner = true

    /**
     * Does nothing once IS_SHOW_RATE is true. A launch count of exactly 1 starts the platform
     * review flow instead of the dialog. A count of 0 or below shows nothing. This method reads
     * KEY_LAST_TIME_SHOW_RATE but never writes it.
     */
    fun showRateDialog(fragment: TreeEditorFragment, launchCount: Int) {
        if (PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!)
                .getBoolean("IS_SHOW_RATE", false)
        ) return

        if (launchCount == 1) {
            ReviewHelper.requestReview(fragment.requireActivity())
            return
        }

        val now = System.currentTimeMillis()
        val lastShown = PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!)
            .getLong("KEY_LAST_TIME_SHOW_RATE", 0L)

        // The gap is 3*60*1000 = 180000 ms. For example, a dialog last shown 120000 ms ago is
        // skipped. When the key was never written, lastShown is 0, so the elapsed time is the
        // whole clock value and the dialog shows.
        if (launchCount > 1 && now - lastShown >= 3 * 60 * 1000L) {
            fragment.rateDialog?.show()
        }
    }

    /**
     * Acts only when some activity resolves ACTION_IMAGE_CAPTURE; otherwise it returns without
     * feedback. It sets IS_OPEN_CAMERA and shows the spinner before launching, and cameraLauncher
     * undoes both. The output file is shared through the app's FileProvider authority, which must
     * match the provider the manifest declares. A SecurityException shows the file error toast.
     */
    fun openCamera(f: TreeEditorFragment) {
        try {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val resolved = f.activity?.packageManager
                ?.let { intent.resolveActivity(it) }
            if (resolved != null) {
                val ts = TreeApplication.instance!!
                PreferenceManager.getDefaultSharedPreferences(ts).edit()
                    .putBoolean("IS_OPEN_CAMERA", true).apply()
                f.binding.loadingView.show()

                // Must run before launch, because it also sets photoPath, which cameraLauncher's
                // result callback reads to load or delete the file.
                val photoFile = f.createImageFile()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val uri = FileProvider.getUriForFile(f.requireContext(), "com.sydetor.treeframecollage.fileprovider", photoFile)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                } else {
                    val uri = FileProvider.getUriForFile(f.requireContext(), "com.sydetor.treeframecollage.fileprovider", photoFile)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                }
                f.cameraLauncher.launch(intent)
            }
        } catch (e: SecurityException) {
            Toast.makeText(
                f.requireActivity(),
                f.getString(R.string.txt_file_error),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Hides the add icon of the given slot once it shows an image. A null id returns at once. An
     * id missing from editorViews throws through the !!.
     */
    fun setEditorImageVisibility(f: TreeEditorFragment, editorId: Int?) {
        val id = editorId ?: return
        val views = f.editorViews[id]!!
        val imageIcon = views.firstOrNull { it.tag == "image" }
        imageIcon?.hide()
    }

    /**
     * SparseArray keeps its keys in ascending order, so this picks the empty slot with the
     * smallest view id, not the first slot on screen. For example, with keys 3, 5 and 8 and a
     * frame only for 3, it selects 5. When every slot has a frame, the selection is left
     * unchanged.
     */
    fun selectFirstEmptyEditor(f: TreeEditorFragment) {
        for (i in 0 until f.editorViews.size()) {
            val id = f.editorViews.keyAt(i)
            if (f.viewModel.state.frames.indexOfKey(id) < 0) {
                f.selectEditor(id)
                break
            }
        }
    }

    /**
     * Keyed by editor view id. Each value holds that slot's add icon and border, always found by
     * tag rather than by index. The frames observer clears and rebuilds it on every emission.
     */
    val editorViews = SparseArray<ArrayList<View>>()

    /**
     * Converts slot coordinates to pixels with round-half-up. For example, start 10.4, top 20.6
     * and width 100.5 give left margin 10, top margin 21 and width 101. The right and bottom
     * margins stay 0, so the coordinates are taken relative to the parent's top-left corner.
     */
    fun buildEditorLayoutParams(coord: Coordinate): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(coord.width.roundToInt(), coord.height.roundToInt()).apply {
            setMargins(coord.start.roundToInt(), coord.top.roundToInt(), 0, 0)
        }
    }

    /**
     * Hides every border, including those the swap mode made visible. It does not restore the
     * border drawable; resetBorders does that.
     */
    fun resetEditorSelection() {
        selectedEditor = null
        with(binding.editorBorder) {
            for (i in 0 until childCount) {
                getChildAt(i).hide()
            }
        }
    }

    /**
     * Wires the header, bottom toolbar, child toolbar and tool panel callbacks. The textView
     * callbacks attach only if setupData has already created textView; otherwise the ?. skips
     * them.
     */
    override fun onSetupAfter() {
        binding.headerView.onBack = {
            handleBack()
        }

        // Save first needs as many filled frames as the tree's slot count. For example, a
        // three-slot tree with two photos gets the insert-photo toast.
        binding.headerView.onSave = {
            if (viewModel.state.editorFrames.size < minPhotoCount) {
                Toast.makeText(
                    requireContext(), getString(R.string.txt_require_insert_photo),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // Free space under StoragePaths.tempDir in MiB is available blocks times block
                // size, divided by 1024*1024. For example, 30000 blocks of 4096 bytes give about
                // 117 MiB. If StatFs fails, the value stays 100, which passes the 50 MiB check, so
                // the save goes ahead.
                var availableMegs = 100L
                try {
                    val tempFile = StoragePaths.tempDir
                    if (!tempFile.exists()) tempFile.mkdirs()
                    val stat = StatFs(tempFile.absolutePath)
                    availableMegs =
                        (stat.availableBlocksLong * stat.blockSizeLong) / (1024L * 1024L)
                } catch (e: Exception) {
                    // keep the default when the free space can't be read
                }

                if (availableMegs < 50) {
                    Toast.makeText(
                        requireActivity(), getString(R.string.txt_full_memory),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // The sticker selection is cleared before treeRoot is handed to saveCollage.
                    // The save is posted, so it runs on a later turn of the main thread, after
                    // this change.
                    binding.stickerView.clearSelection()
                    binding.treeRoot.post {
                        viewModel.saveCollage(binding.treeRoot)
                    }
                }
            }
        }

        binding.saveShareView.onBack = {
            handleBack()
        }

        // Starts MainActivity with clear flags instead of popping this fragment off the back
        // stack.
        binding.saveShareView.onHome = {
            val intent = Intent(requireActivity(), MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }

        binding.btnAction.setOnClickListener {
        }

        // Dispatches on item.id, which holds the drawable resource of the tapped toolbar item.
        binding.bottomView.onItemBottomClicked = { item ->
            when (item.id) {
                // Finds the frame chooser by its class-name tag, hides this fragment and shows the
                // chooser if it exists. No back stack entry is added. handleBack's isHidden branch
                // later shows this fragment again. commitAllowingStateLoss lets this run after
                // state has been saved.
                R.drawable.ic_template -> {
                    requireActivity()
                        .supportFragmentManager
                        .findFragmentByTag(ChooseTreeFrameFragment::class.java.name)
                        .also {
                            requireActivity()
                                .supportFragmentManager
                                .beginTransaction()
                                .hide(this)
                                .also { t ->
                                    if (it != null) {
                                        t.show(it)
                                    }
                                }
                                .commitAllowingStateLoss()
                        }
                }
                // Adds a new empty TextSticker and gives textView a separate fresh model. Text
                // edits then reach the sticker through mTextListener, which targets the handling
                // sticker. If the text stays blank, the sticker is removed by textView.onDone or
                // handleBack.
                R.drawable.ic_text -> {
                    setTouchEnabled(true)
                    binding.flAds.hide()
                    binding.actionView.removeAllViews()
                    binding.actionView.addView(textView)

                    binding.stickerView.addSticker(TextSticker(requireActivity(), TextStickerModel()))
                    textView?.setModel(TextStickerModel())
                    binding.stickerView.touch_enabled = true
                    showHeaderView()
                }
                // Opens only when at least one slot holds a photo. The panel is first primed with
                // the global groupEffectData.
                R.drawable.ic_filter -> {
                    if (viewModel.state.editorFrames.size > 0) {
                        filterView.applyGroupEffectData(viewModel.state.groupEffectData)
                        binding.actionView.removeAllViews()
                        binding.actionView.addView(filterView)
                        showHeaderView()
                    } else {
                        Toast.makeText(
                            requireActivity(),
                            getString(R.string.txt_require_add_image),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                R.drawable.ic_sticker -> {
                    setTouchEnabled(true)
                    binding.stickerView.clearSelection()
                    binding.actionView.removeAllViews()
                    binding.actionView.addView(stickerView)
                    showHeaderView()
                }
                R.drawable.ic_add -> {
                    // Like selectFirstEmptyEditor, the first empty editor in id order ends up
                    // selected.
                    for (i in 0 until editorViews.size()) {
                        val id = editorViews.keyAt(i)
                        if (viewModel.state.frames.indexOfKey(id) < 0) {
                            selectEditor(id)
                            break
                        }
                    }
                    // When every slot already has a frame, the loop selects nothing. An existing
                    // selection then stays, and a cleared one falls back to the first child of
                    // editorImage, which is always an editor view because each editor is added
                    // before its icon.
                    if (this.selectedEditor == null) {
                        selectEditor(binding.editorImage[0].id)
                    }
                    refreshEditorView()
                }
            }
        }

        binding.childView.onItemChildSelected = { item ->
            when (item.id) {
                R.drawable.ic_close -> {
                    resetEditorSelection()
                    binding.childView.hide()
                }
                R.drawable.ic_swap -> {
                    // Needs more than one slot. Every border is shown with the selected drawable.
                    // The swap itself happens when another editor is clicked, and swappedFrames
                    // then restores the borders.
                    val numItems = treeData!!.number
                    if (numItems > 1) {
                        swapping = true
                        Toast.makeText(
                            requireActivity(),
                            getString(R.string.txt_swap_collage),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                        for (i in 0 until editorViews.size()) {
                            val viewEntries = editorViews.valueAt(i)
                            val borderView = viewEntries.firstOrNull { it.tag == "border" }
                            if (borderView != null) {
                                borderView.setBackgroundResource(R.drawable.tree_border_view_selected)
                                borderView.show()
                            }
                        }
                        binding.childView.hide()
                    } else {
                        Toast.makeText(
                            requireActivity(),
                            getString(R.string.txt_require_swap),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                R.drawable.ic_filter -> {
                    binding.childView.hide()
                    // The !! relies on a slot being selected whenever the child toolbar is
                    // visible. Filter previews are built only when the slot has both a bitmap and
                    // a cropPath; otherwise the panel opens without them.
                    val editorId = selectedEditor!!.id
                    val editorFrame = viewModel.state.frames[editorId]
                    if (editorFrame != null) {
                        val bitmap = editorFrame.bitmap
                        if (bitmap != null && editorFrame.cropPath != null) {
                            filterView.processBitmapWithFilter(
                                editorFrame.groupEffectData,
                                bitmap, editorFrame.cropPath
                            )
                        }
                    }
                    binding.actionView.removeAllViews()
                    binding.actionView.addView(filterView)
                    showHeaderView()
                }
                R.drawable.ic_rotate -> {
                    binding.headerView.hide()
                    binding.viewFake.show()
                    binding.childView.hide()

                    binding.actionView.removeAllViews()
                    binding.actionView.addView(rotateView)
                    // The rotate callbacks are reassigned on every opening and hold this fragment.
                    // The header is hidden here directly rather than through showHeaderView, but
                    // with the same effect.
                    rotateView.onScrollRotate = RotationListener(this)
                    rotateView.onDone = ChildViewAlignAction(this)
                    rotateView.onReset = RotationRefreshAction(this)
                }
                R.drawable.ic_h_flip -> {
                    val editorView = selectedEditor
                    if (editorView != null) {
                        // Mirrors the image horizontally around its own center by post-scaling the
                        // transform matrix, then reapplies it. For example, with center x 200 a
                        // point at x 150 moves to 250.
                        val center = PointF()
                        editorView.getImageCenter(center)
                        val matrix = editorView.transformMatrix
                        matrix.postScale(-1f, 1f, center.x, center.y)
                        editorView.scale
                        editorView.setImageMatrix(matrix)
                    }
                }
                R.drawable.ic_v_flip -> {
                    // Same as the horizontal flip with the y axis mirrored. For example, with
                    // center y 300 a point at y 280 moves to 320.
                    val editorView = selectedEditor
                    if (editorView != null) {
                        val center = PointF()
                        editorView.getImageCenter(center)
                        val matrix = editorView.transformMatrix
                        matrix.postScale(1f, -1f, center.x, center.y)
                        editorView.scale
                        editorView.setImageMatrix(matrix)
                    }
                }
                R.drawable.ic_crop -> {
                    val cropIntent = Intent(requireActivity(), CropActivity::class.java)
                    // Sends the selected slot's cropPath to CropActivity. A slot without a frame
                    // sends a null extra, and cropLauncher then ignores any result without a path.
                    val editorId = selectedEditor!!.id
                    val cropFrame = viewModel.state.frames[editorId]
                    cropIntent.putExtra("crop_photo", cropFrame?.cropPath)
                    cropLauncher.launch(cropIntent)
                }
            }
        }

        // Closing the filter panel drops the slot selection and returns to the base toolbar.
        filterView.onDone = {
            resetEditorSelection()
            resetToolbar()
        }

        stickerView.onDone = {
            setTouchEnabled(false)
            resetEditorSelection()
            resetToolbar()
        }

        // Closing the text panel shows the banner again unless app_pro is set. It disables sticker
        // touch and removes text stickers whose text is blank, with the same test as
        // StickerTextFilter.
        textView?.onDone = {
            resetToolbar()
            if (!PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!)
                    .getBoolean("app_pro", false)
            ) {
                binding.flAds.show()
            } else {
                binding.flAds.hide()
            }
            binding.stickerView.touch_enabled = false
            binding.stickerView.stickers.removeAll { it is TextSticker && it.model.text.isBlank() }

            setTouchEnabled(false)
            resetEditorSelection()
        }

        // A null model is ignored. Changes apply only when the handling sticker is a TextSticker,
        // and the view is redrawn to show them.
        textView?.mTextListener = (object : TreeTextView.TextListener {
            override fun onModelChanged(model: TextStickerModel?) {
                if (model == null) return

                (binding.stickerView.handlingSticker as? TextSticker)?.applyModel(model)

                binding.stickerView.invalidate()
            }
        })

        // The dialog is kept in rewardDialog and gets a RewardAdLoader bound to the tapped item.
        // Its width is then set through the host, which is cast to MainActivity.
        stickerView.onRewardClicked = { item ->
            rewardDialog =
                DialogFactory.createRewardDialog(requireActivity(), item.thumb.orEmpty(), true, RewardAdLoader(item, this))
            rewardDialog!!.show()
            (activity as MainActivity).setDialogWidth(rewardDialog)
        }

        stickerView.onItemStickerClicked = { item ->
            binding.stickerView.addSticker(
                FlipBitmapSticker(
                    item
                )
            )
        }

        binding.stickerView.setOnStickerOperationListener(object :
            StickerView.OnStickerOperationListener {
            // Acts only while the text panel is attached. Removing a sticker in text mode then
            // closes that mode: it restores the banner per app_pro, resets the toolbar and hides
            // the keyboard. When nothing has focus, a new detached View supplies the window token.
            override fun onStickerRemoved(sticker: Sticker) {
                if (textView != null && textView!!.isAttachedToWindow) {
                    binding.stickerView.touch_enabled = false
                    if (!PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!)
                            .getBoolean("app_pro", false)
                    ) {
                        binding.flAds.show()
                    } else {
                        binding.flAds.hide()
                    }
                    resetToolbar()
                    val activity = requireActivity()
                    val imm =
                        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    var view: View? = activity.currentFocus
                    if (view == null) {
                        view = View(activity)
                    }
                    imm?.hideSoftInputFromWindow(view.windowToken, 0)
                    setTouchEnabled(false)
                }
            }

            // A text sticker opens the text panel with its model, or just shows the model if the
            // panel is already open. It also hides the banner and enables touch. A
            // FlipBitmapSticker drops the selection while the sticker view is locked. Any non-text
            // sticker also clears the slot selection and hides the child toolbar.
            override fun onStickerFocusChanged(sticker: Sticker) {
                val isText = sticker is TextSticker
                if (isText) {
                    if (textView != null) {
                        if (!textView!!.isAttachedToWindow) {
                            binding.childView.hide()
                            showHeaderView()
                            binding.stickerView.touch_enabled = true
                            binding.actionView.removeAllViews()
                            binding.actionView.addView(textView)
                            textView?.setModel(sticker.model)
                        } else {
                            textView?.showModel(sticker.model)
                        }
                    }
                    binding.flAds.hide()
                    setTouchEnabled(true)
                } else if (sticker is FlipBitmapSticker) {
                    if (binding.stickerView.isLocked()) {
                        binding.stickerView.clearSelection()
                    }
                    binding.childView.hide()
                }
                if (!isText) {
                    resetEditorSelection()
                    binding.childView.hide()
                }
            }

            override fun onStickerDragFinished(sticker: Sticker) {
            }

            override fun onStickerFlipped(sticker: Sticker) {
            }

            override fun onStickerTouchedDown(sticker: Sticker) {
            }

            override fun onStickerDoubleTapped(sticker: Sticker) {
                textView?.showKeyboard()
            }

            override fun onStickerAdded(sticker: Sticker) {
            }

            // Refreshes the font list for a clicked text sticker only while the text panel is open
            // and the sticker view is not locked.
            override fun onStickerClicked(sticker: Sticker) {
                if (sticker is TextSticker && textView != null && textView!!.isAttachedToWindow && !binding.stickerView.isLocked()
                ) {
                    textView?.updateFontAdapter(sticker.model)
                }
            }

            override fun onStickerZoomFinished(sticker: Sticker) {
            }
        })

        // Chooses the target in this order: a handled DrawableSticker, then the selected slot,
        // then all slots. For the slot and all-slot paths, the spinner shown here is hidden by the
        // filteredBitmap or filterResults observers.
        filterView.onApplyFilter = { groupEffectData ->
            binding.loadingView.show()
            val currentSticker = binding.stickerView.handlingSticker
            if (currentSticker is DrawableSticker) {
                viewModel.applyFilterSticker(0, groupEffectData)
            } else if (selectedEditor != null) {
                val editorId = selectedEditor!!.id
                viewModel.applyOnlyFilter(
                    editorId,
                    groupEffectData
                )
            } else {
                viewModel.applyAllFilter(
                    groupEffectData
                )
            }
        }
    }

    override fun setupListeners() {
        viewModel.croppedBitmap.observe(this) {
            if (it != null) {
                binding.ivBackground.setImageBitmap(it)
            }
        }

        // Rebuilds every slot from scratch on each emission: both containers and editorViews are
        // cleared first. Slots with saved data keep their image, and the rest show an add icon.
        viewModel.frames.observe(this) { coords ->
            binding.editorBorder.removeAllViews()
            binding.editorImage.removeAllViews()

            editorViews.clear()
            for ((i, coord) in coords.withIndex()) {
                val frames = viewModel.state.frames
                val frameData =
                    if (frames.size() > i) frames.get(frames.keyAt(i)) else null

                val editorView = TreeEditorView(requireActivity(), null)
                editorView.id = View.generateViewId()
                editorView.layoutParams = buildEditorLayoutParams(coord)

                if (frameData != null) {
                    // The generated id is replaced by the frame's id, so the editor, its
                    // editorViews entry and state.frames share one key.
                    editorView.id = frameData.id
                    editorView.setImageFull(frameData.bitmap)
                }
                binding.editorImage.addView(editorView)

                val addIcon = AppCompatImageView(requireActivity(), null)
                addIcon.setImageResource(R.drawable.ic_add_bg)
                addIcon.adjustViewBounds = true
                addIcon.tag = "image"

                val iconParams = FrameLayout.LayoutParams(
                    resources.getDimensionPixelSize(R.dimen.size24),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Centers the icon in the slot. Because the icon's height is wrap_content, its
                // width is also used for the vertical offset, which centers it when the drawable
                // is square. For example, start 100, width 200, top 50, height 120 and an icon 48
                // px wide give margins 176 and 86.
                val cx: Float = coord.width / 2.0f
                val cx2: Float = coord.start
                val iconX: Float = cx + cx2 - iconParams.width / 2.0f
                val iconY: Float = coord.height / 2.0f + coord.top - iconParams.width / 2.0f
                iconParams.setMargins(iconX.roundToInt(), iconY.roundToInt(), 0, 0)
                binding.editorImage.addView(addIcon, iconParams)

                val borderView = View(requireActivity())
                borderView.id = View.generateViewId()
                borderView.setBackgroundResource(R.drawable.tree_border_view)
                borderView.layoutParams = buildEditorLayoutParams(coord)
                borderView.tag = "border"
                borderView.hide()
                binding.editorBorder.addView(borderView)

                editorViews.put(editorView.id, arrayListOf(addIcon, borderView))

                // A slot restored with data hides its add icon at once.
                if (frameData != null) {
                    addIcon.hide()
                }

                val detector = GestureDetector(requireActivity(), EditorGestureListener(this, editorView))

                editorView.setOnTouchListener(EditorTouchListener(this, detector, editorView))

                // A click reaches the editor only while swapping (EditorTouchListener lets the touch
                // through then): the clicked editor swaps with the selected one.
                editorView.setOnClickListener(ViewClickDispatcher(this, 1, editorView))
            }

            // Collects the ids of every child of editorImage, editors and add icons alike, and
            // hands them to removeStaleFrames.
            val activeIds = mutableListOf<Int>()
            for (i in 0 until binding.editorImage.childCount) {
                activeIds.add(binding.editorImage.getChildAt(i).id)
            }
            viewModel.removeStaleFrames(activeIds)

            // Every rebuild selects the first editor and opens the photo picker. This requires at
            // least one coordinate, because editorImage[0] must exist.
            selectEditor(binding.editorImage[0].id)
            refreshEditorView()
        }

        viewModel.photos.observe(this) {
            getPickFramePhotoView().setPhotos(it)
        }

        viewModel.folders.observe(this) {
            getPickFramePhotoView().setAlbums(it)
        }

        // The loaded bitmap fills the selected slot and hides that slot's icon before the
        // selection moves to the next empty slot. The picker's marks are then synced with the
        // filled frames.
        viewModel.bitmap.observe(this) {
            if (it != null) {
                selectedEditor?.setImageFull(it)
                setEditorImageVisibility(this, selectedEditor?.id)
                selectFirstEmptyEditor(this)
                getPickFramePhotoView().selectPhotos(viewModel.state.editorFrames)
            }
        }

        viewModel.filteredBitmap.observe(this) { result ->
            binding.loadingView.hide()
            // A single-slot filter result keeps the slot's current image size.
            selectedEditor?.setImageKeepSize(result)
        }

        // Results are pairs of editor id and bitmap, matched by id. Editors without a result keep
        // their image.
        viewModel.filterResults.observe(this) { results ->
            binding.loadingView.hide()
            for (i in 0 until editorViews.size()) {
                val id = editorViews.keyAt(i)
                val editorView = binding.editorImage.findViewById<TreeEditorView>(id)
                val result = results.firstOrNull { it.first == id }
                if (result != null) {
                    editorView?.setImageKeepSize(result.second)
                }
            }
        }

        viewModel.croppedPhoto.observe(this) { result ->
            selectedEditor?.setImageFull(result)
        }

        // Each returned frame goes back to its editor by id, and the add icon is shown or hidden
        // by isContainsBitmap. Then the selection clears and swap mode ends.
        viewModel.swappedFrames.observe(this) { frameDataList ->
            resetBorders()

            for (frameData in frameDataList) {
                binding.editorImage.findViewById<TreeEditorView>(frameData.id)?.setImageFull(frameData.bitmap)
                val imageIcon = editorViews[frameData.id].firstOrNull { it.tag == "image" }
                if (frameData.isContainsBitmap) {
                    imageIcon?.hide()
                } else {
                    imageIcon?.show()
                }
            }

            resetEditorSelection()
            swapping = false
        }

        viewModel.saveProgress.observe(this) { progress ->
            binding.saveShareView.updateProgress(progress)
        }

        // The saved-photo counter goes up before the interstitial. For example, a stored 4 is
        // written as 5, and 5 is passed to AdFlowCallback with the save data.
        viewModel.saveEvent.observe(this) { data ->
            var savedCount = PreferenceManager.getDefaultSharedPreferences(
                TreeApplication.instance!!
            ).getInt("NUMBER_PHOTO_SAVED", 0) + 1
            val ts = TreeApplication.instance!!
            PreferenceManager.getDefaultSharedPreferences(ts).edit()
                .putInt("NUMBER_PHOTO_SAVED", savedCount).apply()
            InterstitialAdManager.showInterstitial(requireActivity(), AdFlowCallback(this, data, Ref.IntRef().also { it.element = savedCount }))
        }

        // The pair carries the bitmap and its path. The spinner openCamera showed is hidden. The
        // path is added to the picker with !!, so a null path throws.
        viewModel.cameraPhoto.observe(this) {
            binding.loadingView.hide()
            selectedEditor?.setImageFull(it.first)

            setEditorImageVisibility(this, selectedEditor?.id)
            selectFirstEmptyEditor(this)
            getPickFramePhotoView().addPhoto(it.second!!)
            getPickFramePhotoView().selectPhotos(viewModel.state.editorFrames)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun getPickFramePhotoView(): PickFramePhotoView {
        return pickPhotoView
    }

    /**
     * Only toggles clickable and focusable on viewDisable. Text and sticker modes enable it, and
     * every reset path disables it.
     */
    fun setTouchEnabled(enabled: Boolean) {
        binding.viewDisable.isClickable = enabled
        binding.viewDisable.isFocusable = enabled
    }

    /**
     * Returns to the base toolbar: it closes the panel, shows the header, restores border
     * drawables and ends swap mode. It neither clears selectedEditor nor hides borders, so callers
     * pair it with resetEditorSelection.
     */
    fun resetToolbar() {
        binding.stickerView.clearSelection()
        binding.actionView.removeAllViews()
        binding.headerView.show()
        binding.viewFake.hide()
        setTouchEnabled(false)
        resetBorders()
        swapping = false
        binding.stickerView.isEditing = false
    }

    /**
     * Hides headerView and shows viewFake, whose height setupData sets to leave room under the
     * toolbar.
     */
    fun showHeaderView() {
        binding.headerView.hide()
        binding.viewFake.show()
    }

    /**
     * Sets the canvas ratio from the tree's size. For example, 1080 by 1350 gives "1080:1350".
     */
    fun setEditorAspectRatio(width: Int, height: Int) {
        val layoutParams = binding.treeRoot.getLayoutParams() as ConstraintLayout.LayoutParams
        layoutParams.dimensionRatio = "$width:$height"
        with(binding.treeRoot) {
            setLayoutParams(layoutParams)
            requestLayout()
        }
    }

    /**
     * Closes one layer per press, checked in order: a hidden fragment is shown again, then the
     * share sub-view, then the save view, then an open tool panel, then the child toolbar. Only
     * when none of these applies is the fragment popped.
     */
    fun handleBack() {
        if (isHidden) {
            val activity = activity
            if (activity != null) {
                activity
                    .supportFragmentManager
                    .beginTransaction()
                    .show(this)
                    .commitAllowingStateLoss()
            }
        } else if (binding.saveShareView.isVisible()) {
            if (binding.saveShareView.binding.clShare.isVisible()) {
                binding.saveShareView.binding.clShare.hide()
            } else {
                binding.saveShareView.hide()
            }
        } else if (binding.actionView.childCount > 0) {
            binding.actionView.removeAllViews()
            setTouchEnabled(false)
            resetToolbar()
            resetEditorSelection()
            // Text stickers left blank are dropped when a panel closes by back.
            binding.stickerView.stickers.removeAll(StickerTextFilter())
            if (!PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!)
                    .getBoolean("app_pro", false)
            ) {
                binding.flAds.show()
            } else {
                binding.flAds.hide()
            }
        } else if (binding.childView.isVisible()) {
            resetEditorSelection()
            binding.childView.hide()
        } else {
            activity?.supportFragmentManager?.popBackStack()
        }
    }


    /**
     * True only for a TextSticker whose text is blank, so removeAll keeps every other sticker.
     */
    class StickerTextFilter : (Sticker) -> Boolean {
        override fun invoke(p1: Sticker): Boolean {
            if (p1 is TextSticker) {
                return p1.model.text.isBlank()
            }
            return false
        }
    }


    /**
     * Restores the normal border drawable after swap mode but leaves each border's visibility
     * unchanged.
     */
    fun resetBorders() {
        for (i in 0 until editorViews.size()) {
            val key = editorViews.keyAt(i)
            val entries = editorViews[key]
            val borderView = entries.firstOrNull { it.tag == "border" }
            borderView?.setBackgroundResource(R.drawable.tree_border_view)
        }
    }


    /**
     * Error callback for loading a picked uri.
     */
    class PhotoErrorToast(val fragment: TreeEditorFragment) : () -> Unit {
        override fun invoke() {
            Toast.makeText(
                fragment.requireActivity(),
                fragment.getString(R.string.txt_msg_photo_error),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Throws through the !! for an id missing from editorViews. Only that slot's border is left
     * visible. selectedEditor becomes null if editorImage has no view with that id.
     */
    fun selectEditor(editorId: Int) {
        val views = editorViews[editorId]!!
        val holder = views.firstOrNull { it.tag == "border" }
        with(binding.editorBorder) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                child.setVisible(child == holder)
            }
        }

        selectedEditor = binding.editorImage.findViewById(editorId)
    }

    /**
     * Selects the slot, then primes the filter panel with its saved effect data. The panel is
     * primed only when the slot has both a bitmap and a cropPath.
     */
    fun onEditorClicked(editorView: TreeEditorView) {
        selectEditor(editorView.id)

        val currentId = editorView.id
        val currentFrame = viewModel.state.frames[currentId]
        if (currentFrame != null) {
            val currentBitmap = currentFrame.bitmap
            if (currentBitmap != null && currentFrame.cropPath != null) {
                filterView.processBitmapWithFilter(
                    currentFrame.groupEffectData,
                    currentBitmap, currentFrame.cropPath
                )
            }
        }
    }


    /**
     * Routes a chosen file path into the selected slot, falling back to the first editor when none
     * is selected. The image then arrives through the bitmap observer.
     */
    class PathSelectedCallback(private val fragment: TreeEditorFragment) : (String) -> Unit {
        override fun invoke(p1: String) {
            if (fragment.selectedEditor == null) {
                fragment.selectEditor(fragment.binding.editorImage[0].id)
            }

            fragment.viewModel.setPhotoPath(fragment.selectedEditor?.id, p1)
        }
    }


    /**
     * Opens the photo picker panel, hides the banner and installs a new picker listener each time.
     */
    fun refreshEditorView() {
        binding.actionView.removeAllViews()
        binding.actionView.addView(getPickFramePhotoView())
        binding.flAds.hide()
        showHeaderView()
        getPickFramePhotoView().setListener(PhotoPickerCallback(this))
    }

    fun createImageFile(): File {
        // Locale.ENGLISH keeps the digits ASCII. createTempFile adds a unique part between prefix
        // and suffix, so two captures in the same second still get different files. A null context
        // leaves the directory null, and Java then uses the system temp directory.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
        val file = File.createTempFile(timeStamp, ".jpg", context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES))
        photoPath = file.absolutePath
        return file
    }

    /**
     * Without a "tree_data" argument the method returns early and treeData stays null. API 33 and
     * above use the typed getSerializable overload.
     */
    override fun setupData() {
        val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("tree_data", TreeItemModel::class.java) ?: return
        } else {
            (arguments?.getSerializable("tree_data") as TreeItemModel?) ?: return
        }
        treeData = data

        textView = TreeTextView(requireActivity(), null)
        rateDialog = DialogFactory.createRateDialog(requireActivity())

        // Loads the banner only when app_pro is false.
        if (!PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!)
                .getBoolean("app_pro", false)
        ) {
            binding.flAds.show()
            val adView = AdView(requireActivity())
            adView.adUnitId = getString(R.string.banner_ads)
            loadBanner(adView, binding.flAds)
        } else {
            binding.flAds.hide()
        }

        binding.headerView.binding.title.text = getString(R.string.txt_tree_frame)
        binding.bottomView.setupAdapter(4.5f)
        binding.bottomView.setTypeBottom(0)
        binding.childView.setupChildItems(1)

        viewModel.loadImagesFolder(getString(R.string.txt_recent))
        viewModel.loadGalleryImages()

        setEditorAspectRatio(treeData!!.width, treeData!!.height)

        binding.treeZoom.setOnSizeChangedListener(ImageLayoutAdjuster(this))

        // Both branches start from the size56 dimension. Without app_pro, the banner height is
        // multiplied by display density, so it is taken as dp. For example, 50 at density 2.75
        // adds 138 px.
        if (PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!)
                .getBoolean("app_pro", false)
        ) {
            val adView = binding.viewFake
            val layoutParams = adView.layoutParams
            layoutParams.height = resources.getDimensionPixelSize(R.dimen.size56)
            adView.layoutParams = layoutParams
            adView.requestLayout()
        } else {
            val adView = binding.viewFake
            val layoutParams = adView.layoutParams
            val baseHeight = resources.getDimensionPixelSize(R.dimen.size56)
            val bannerHeight = getAdSize().height
            // reserve room for the banner below the toolbar
            layoutParams.height = (TreeApplication.AppContextHolder.context.resources.displayMetrics.density * bannerHeight).roundToInt() + baseHeight
            adView.layoutParams = layoutParams
            adView.requestLayout()
        }

        
        binding.treeRoot.viewTreeObserver.addOnGlobalLayoutListener(TreeRootLayoutListener(this))

        // Later gates save at this slot count.
        this.minPhotoCount = treeData!!.number

        viewModel.loadTreeFrame(treeData!!)

        val coords = treeData!!.coordinates
        val w: Int = treeData!!.width
        val h: Int = treeData!!.height

        // Posted rather than run at once, so it runs after setupData returns and after main-thread
        // work already queued, such as the layout request from setEditorAspectRatio.
        binding.treeRoot.post(FrameLayoutRunnable(this, coords, binding, w, h))
    }
}
