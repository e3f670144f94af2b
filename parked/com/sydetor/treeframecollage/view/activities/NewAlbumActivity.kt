package com.sydetor.treeframecollage.view.activities

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.media.MediaScannerConnection
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.sydetor.treeframecollage.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import j3.launchSuspend
import j3.setVisible
import kotlinx.android.synthetic.main.new_activity_album.*
import l3.GalleryModel
import n3.AdPreferences
import n3.MediaDeleter
import o3.NativeAdLoader
import o3.PermissionManager
import r3.AlbumViewModel
import s3.GalleryAdapter

class NewAlbumActivity : BaseActivity() {

    /**
     * The two tags record the select-all checkbox state; updateSelectionUi rewrites the tag from
     * the adapter, so the tag always ends up matching the real selection.
     */
    private val uncheckedTag = "0"
    private val checkedTag = "1"

    private val viewModel by lazy {
        ViewModelProvider(this)[AlbumViewModel::class.java]
    }

    val adapter = GalleryAdapter(
        onSelect = ::onSelectGalleryItem,
        onLongPressed = ::onLongGalleryItemSelect,
        onItemDeleted = ::onSelectDeleteItem
    )

    override fun getLayoutId() = R.layout.new_activity_album

    override fun initViews() {
        // Pro users get no ads, so both ad containers stay hidden and nothing is loaded.
        if (AdPreferences.getBoolean("app_pro")) {
            setVisible(fl_ads, false)
            setVisible(native_ads, false)
        } else {
            // A native ad is tried first; only when it fails does a banner get created in fl_ads.
            NativeAdLoader.getInstance().loadAd(this, object : NativeAdLoader.AdLoadCallback {
                override fun onAdLoaded(nativeAd: NativeAd) {
                    setVisible(fl_ads, false)
                    setVisible(native_ads, true)
                    native_ads.setNativeAd(nativeAd)
                }

                override fun onAdFailed() {
                    setVisible(native_ads, false)
                    setVisible(fl_ads, true)
                    val adView = AdView(this@NewAlbumActivity).apply {
                        this.adUnitId = getString(R.string.banner_ads_choose_frame)
                        adListener = object : AdListener() {
                            override fun onAdFailedToLoad(error: LoadAdError) {
                                super.onAdFailedToLoad(error)
                                // If the banner also fails, its container is hidden so no empty
                                // space is left.
                                setVisible(fl_ads, false)
                            }
                        }
                    }
                    fl_ads.addView(adView)
                    loadBannerAd(adView)

                }

            })

        }
        // KEY_TIP is set on the first long press, so the tip shows only until the user has entered
        // selection mode once.
        if (AdPreferences.getBoolean("KEY_TIP")) {
            setVisible(tv_tip, false)
        } else {
            setVisible(tv_tip, true)
        }
        setupRecyclerView()
        observeAlbums()
        setupListeners()
    }

    override fun initData() {
        viewModel.loadAlbums()
    }

    /**
     * A null path means nothing came back and the list is left as it was. When filtering removes
     * the last item, the screen closes.
     */
    override fun onPhotoPicked(path: String?) {
        if (path == null) return
        adapter.filter(path)
        if (adapter.isEmpty()) {
            setVisible(txt_empty, true)
            setVisible(rv_album, false)
            finish()
        }
    }

    override fun onIntentSenderSuccess() {
        // refreshAlbum touches views, so it is posted to the UI thread.
        runOnUiThread { refreshAlbum() }

    }

    private fun setupRecyclerView() {
        rv_album.adapter = adapter
        val layoutManager = rv_album.layoutManager as GridLayoutManager
        // Header rows take the full width of the 3-column grid
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The header span must equal the grid's span count, or headers stop filling the
                // row.
                return if (adapter.getItemViewType(position) == GalleryAdapter.viewTypeHeader()) 3 else 1
            }
        }
    }

    private fun observeAlbums() {
        // An empty album list hides the ads along with showing the empty text.
        viewModel.getAlbums().observe(this) { list ->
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
        AdPreferences.putBoolean("KEY_TIP", true)
        setVisible(tv_tip, false)
        setVisible(rl_gallery, false)
        setVisible(rl_control_delete, true)
        tvSelected.text = " ${resources.getString(R.string.txt_selected)} (0)"
        updateSelectionUi()
    }

    private fun onSelectDeleteItem() {

    }

    private fun onSelectGalleryItem(galleryModel: GalleryModel) {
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
        // The tag is flipped first so the adapter gets the new state. updateSelectionUi then sets
        // it again from the adapter.
        imgUncheckedAll.tag = if (imgUncheckedAll.tag == uncheckedTag) checkedTag else uncheckedTag
        adapter.setSelectAll(imgUncheckedAll.tag == checkedTag)
        updateSelectionUi()
    }

    private fun onBackClicked() {
        finish()
    }

    private fun confirmDelete() {
        // The selection is captured here, and the dialog deletes exactly this snapshot.
        val selected = adapter.selectedItems()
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
            val deleter = MediaDeleter.get().create(this)
            val paths = selected.map { it.path }
            // Once deletion completes, the paths are rescanned so the media store drops them
            // before the grid reloads.
            deleter.delete(launcherDelete, paths.toMutableList()) {
                // The scan callback does not run on the main thread, hence runOnUiThread.
                MediaScannerConnection.scanFile(this, paths.toTypedArray(), null) { _, _ ->
                    runOnUiThread { refreshAlbum() }
                }
            }
        }
    }

    /**
     * After a reload, selection mode is left, and the screen closes when no photos remain.
     */
    private fun refreshAlbum() {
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
        if (adapter.isAllSelected()) {
            imgUncheckedAll.setImageResource(R.drawable.baseline_check_box_24)
            imgUncheckedAll.tag = checkedTag
        } else {
            imgUncheckedAll.setImageResource(R.drawable.baseline_check_box_outline_blank_24)
            imgUncheckedAll.tag = uncheckedTag
        }
        tvSelected.text = resources.getString(R.string.txt_selected) + " (${adapter.selectedCount()})"

    }

}
