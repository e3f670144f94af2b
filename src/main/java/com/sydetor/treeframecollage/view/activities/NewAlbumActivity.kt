/*
 * Shows the device gallery in a three-column grid with full-width header rows, opens a tapped
 * photo in NewSlideShowActivity, and offers a multi-select mode for deleting photos.
 * GalleryViewModel loads the items and a LiveData observer passes them to GalleryAdapter, which
 * also holds the selection that the delete toolbar reads back through selectedItems, selectedCount
 * and isAllSelected. A long press swaps the rl_gallery header for rl_control_delete, and
 * cancelling or refreshAlbum swaps it back. Deletion runs through a confirmation dialog,
 * MediaDeleter, a media rescan and an adapter reload, and the activity finishes once the adapter
 * is empty.
 */
package com.sydetor.treeframecollage.view.activities

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.media.MediaScannerConnection
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.sydetor.treeframecollage.R
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sydetor.treeframecollage.ads.NativeAdMedium
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import app.extensions.launchIO as launchSuspend
import j3.setVisible
import gallery.model.GalleryModel
import collage2.PreferenceHelper as AdPreferences
import collage2.MediaDeleter
import app.ads2.ContextNativeAdLoader
import o3.PermissionManager
import app.gallery.viewmodel.GalleryViewModel
import app.gallery.viewmodel.loadGallery
import adapters.GalleryAdapter

class NewAlbumActivity : BaseActivity() {

    /**
     * Values stored in imgUncheckedAll.tag. onToggleSelectAll reads the tag to decide which way to
     * flip the select-all state.
     */
    private val uncheckedTag = "0"
    private val checkedTag = "1"

    private val viewModel by lazy {
        ViewModelProvider(this)[GalleryViewModel::class.java]
    }

    // The views of new_activity_album, under their ids.
    private val fl_ads by lazy { findViewById<FrameLayout>(R.id.fl_ads)!! }
    private val native_ads by lazy { findViewById<NativeAdMedium>(R.id.native_ads)!! }
    private val tv_tip by lazy { findViewById<TextView>(R.id.tv_tip)!! }
    private val txt_empty by lazy { findViewById<TextView>(R.id.txt_empty)!! }
    private val rv_album by lazy { findViewById<RecyclerView>(R.id.rv_album)!! }
    private val rl_gallery by lazy { findViewById<View>(R.id.rl_gallery)!! }
    private val rl_control_delete by lazy { findViewById<View>(R.id.rl_control_delete)!! }
    private val tvSelected by lazy { findViewById<TextView>(R.id.tvSelected)!! }
    private val imgCancel by lazy { findViewById<ImageView>(R.id.imgCancel)!! }
    private val imgBack by lazy { findViewById<ImageView>(R.id.imgBack)!! }
    private val imgDelete by lazy { findViewById<ImageView>(R.id.imgDelete)!! }
    private val imgUncheckedAll by lazy { findViewById<ImageView>(R.id.imgUncheckedAll)!! }

    /**
     * Created with the activity, so it exists before setupRecyclerView attaches it and before the
     * observer first fills it.
     */
    val adapter = GalleryAdapter(
        onSelect = ::onSelectGalleryItem,
        onLongPressed = ::onLongGalleryItemSelect,
        onItemDeleted = ::onSelectDeleteItem
    )

    override fun getLayoutId() = R.layout.new_activity_album

    override fun initViews() {
        // With the "app_pro" flag set, both ad containers stay hidden and nothing is loaded.
        // Otherwise a native ad is tried first and a banner in fl_ads is only the fallback.
        if (AdPreferences.getBoolean("app_pro")) {
            setVisible(fl_ads, false)
            setVisible(native_ads, false)
        } else {
            ContextNativeAdLoader.getInstance().loadNativeAd(this, object : ContextNativeAdLoader.ContextNativeAdCallback {
                override fun onNativeAdLoaded(nativeAd: NativeAd) {
                    setVisible(fl_ads, false)
                    setVisible(native_ads, true)
                    native_ads.setNativeAd(nativeAd)
                }

                override fun onAdFailed() {
                    setVisible(native_ads, false)
                    setVisible(fl_ads, true)
                    // The banner hides its own container if it also fails, so a failed ad never
                    // leaves an empty frame on screen.
                    val adView = AdView(this@NewAlbumActivity).apply {
                        this.adUnitId = getString(R.string.banner_ads_choose_frame)
                        adListener = object : AdListener() {
                            override fun onAdFailedToLoad(error: LoadAdError) {
                                super.onAdFailedToLoad(error)
                                setVisible(fl_ads, false)
                            }
                        }
                    }
                    fl_ads.addView(adView)
                    loadBannerAd(adView)

                }

            })

        }
        // The tip stays hidden once onLongGalleryItemSelect has stored KEY_TIP, meaning the user
        // has already found the long press.
        if (AdPreferences.getBoolean("KEY_TIP")) {
            setVisible(tv_tip, false)
        } else {
            setVisible(tv_tip, true)
        }
        // The adapter and span lookup are attached before the observer starts, so the first list
        // delivered lands in a grid that is already configured.
        setupRecyclerView()
        observeAlbums()
        setupListeners()
    }

    override fun initData() {
        viewModel.loadGallery()
    }

    override fun onPhotoPicked(path: String?) {
        // Narrows the adapter by the returned path. If that leaves nothing to show, the activity
        // closes instead of showing an empty grid.
        if (path == null) return
        adapter.filter(path)
        if (adapter.isEmpty()) {
            setVisible(txt_empty, true)
            setVisible(rv_album, false)
            finish()
        }
    }

    override fun onIntentSenderSuccess() {
        // Wrapped in runOnUiThread because refreshAlbum changes views and this callback is not
        // guaranteed to arrive on the main thread.
        runOnUiThread { refreshAlbum() }

    }

    private fun setupRecyclerView() {
        rv_album.adapter = adapter
        // The cast requires the layout to declare a GridLayoutManager on rv_album. Any other
        // manager, or none, throws here.
        val layoutManager = rv_album.layoutManager as GridLayoutManager
        // Header rows take the full width of the 3-column grid
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Example: a header at position 0 gets span 3 and fills its row, so the photos
                // after it start on a fresh row, one column each.
                return if (adapter.getItemViewType(position) == GalleryAdapter.viewTypeHeader()) 3 else 1
            }
        }
    }

    private fun observeAlbums() {
        // An empty list hides both ad containers and does not call updateItems. A non-empty list
        // does not show the ads again.
        viewModel.imagesLiveData.observe(this) { list ->
            if (list.isEmpty()) {
                setVisible(txt_empty, true)
                setVisible(fl_ads, false)
                setVisible(native_ads, false)
            } else {
                setVisible(txt_empty, false)
                adapter.updateItems(list)
            }
        }
    }

    private fun onLongGalleryItemSelect() {
        // Stores the flag that initViews checks, so the long-press tip is not shown again.
        AdPreferences.putBoolean("KEY_TIP", true)
        setVisible(tv_tip, false)
        setVisible(rl_gallery, false)
        setVisible(rl_control_delete, true)
        tvSelected.text = " ${resources.getString(R.string.txt_selected)} (0)"
        // Resets the select-all icon and tag to match the adapter, so the first toggle reads a
        // known tag.
        updateSelectionUi()
    }

    private fun onSelectDeleteItem() {

    }

    private fun onSelectGalleryItem(galleryModel: GalleryModel) {
        // The slideshow is launched from onGranted, so it opens only after PermissionManager
        // reports back. The result returns through onPhotoPicked.
        PermissionManager.requestPermission(this, object : PermissionManager.Callback {
            override fun onGranted(isGranted: Boolean) {
                val intent = Intent(this@NewAlbumActivity, NewSlideShowActivity::class.java)
                intent.putExtra("key_photo", galleryModel.path)
                photoPickerLauncher.launch(intent)
            }
        })
    }

    private fun setupListeners() {
        imgCancel.setOnClickListener { onCancelSelection() }
        imgUncheckedAll.setOnClickListener { onToggleSelectAll() }
        imgBack.setOnClickListener { onBackClicked() }
        imgDelete.setOnClickListener { confirmDelete() }
    }

    private fun onCancelSelection() {
        adapter.exitSelectMode()
        setVisible(rl_gallery, true)
        setVisible(rl_control_delete, false)
        updateSelectionUi()
    }

    private fun onToggleSelectAll() {
        // Example: tag "0" becomes "1" and the adapter selects every item. updateSelectionUi then
        // sets the tag again from isAllSelected, keeping tag and icon in step.
        imgUncheckedAll.tag = if (imgUncheckedAll.tag == uncheckedTag) checkedTag else uncheckedTag
        adapter.setSelectAll(imgUncheckedAll.tag == checkedTag)
        updateSelectionUi()
    }

    private fun onBackClicked() {
        finish()
    }

    private fun confirmDelete() {
        // The selection is captured before the dialog opens, and that list is what gets deleted if
        // the user confirms.
        val selected = adapter.selectedItems()
        // Nothing is selected, so a toast is shown and no dialog opens.
        if (selected.isEmpty()) {
            Toast.makeText(
                this, getString(R.string.txt_select_image), Toast.LENGTH_SHORT
            ).show()
            return
        }
        val alertDialog = AlertDialog.Builder(
            this,
            android.R.style.Theme_Material_Dialog_Alert
        )
        alertDialog.setMessage(getString(R.string.txt_delete_photo))
        alertDialog.setPositiveButton(getString(R.string.txt_yes)) { dialog, _ ->
            dialog.dismiss(); deleteSelected(selected)
        }
        alertDialog.setNegativeButton(getString(R.string.txt_no)) { dialog, _ ->
            cancelDialog(dialog)
        }
        alertDialog.create().show()
    }

    private fun deleteSelected(selected: ArrayList<GalleryModel>) {
        launchSuspend {
            // MediaDeleter gets this activity as its context and intentSenderLauncher, so a system
            // confirmation prompt can be launched from here. onIntentSenderSuccess refreshes the
            // grid after such a prompt.
            val deleter = MediaDeleter().apply { context = this@NewAlbumActivity }
            val paths = selected.map { it.path }
            deleter.deleteMedia(intentSenderLauncher, ArrayList(paths)) {
                // After deletion the paths are rescanned so the media index matches the files. The
                // scan callback may come off the main thread, so the refresh is posted to the UI
                // thread.
                MediaScannerConnection.scanFile(this, paths.toTypedArray(), null) { _, _ ->
                    runOnUiThread { refreshAlbum() }
                }
            }
        }
    }

    private fun refreshAlbum() {
        // Leaves selection mode by restoring the normal header. When the reload leaves the adapter
        // empty, the empty text is shown and the activity closes.
        adapter.reload()
        setVisible(rl_gallery, true)
        setVisible(rl_control_delete, false)
        if (adapter.isEmpty()) {
            setVisible(txt_empty, true)
            setVisible(rv_album, false)
            finish()
        }
    }

    private fun cancelDialog(dialog: DialogInterface?) {
        dialog?.dismiss()
    }

    private fun updateSelectionUi() {
        // The tag is written together with the icon because onToggleSelectAll decides its next
        // state from the tag alone.
        if (adapter.isAllSelected()) {
            imgUncheckedAll.setImageResource(R.drawable.baseline_check_box_24)
            imgUncheckedAll.tag = checkedTag
        } else {
            imgUncheckedAll.setImageResource(R.drawable.baseline_check_box_outline_blank_24)
            imgUncheckedAll.tag = uncheckedTag
        }
        // Example: with 3 items selected, the label reads the txt_selected string followed by "
        // (3)".
        tvSelected.text = resources.getString(R.string.txt_selected) + " (${adapter.selectedCount()})"

    }

}
