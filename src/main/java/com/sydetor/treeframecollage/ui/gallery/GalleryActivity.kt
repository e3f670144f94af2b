/*
 * Shows the media loaded by GalleryViewModel as a grid and lets the user open an item or delete a
 * selection. A tap shows an interstitial before ItemAdCallback opens the item. A long press
 * switches the header to delete mode, where the adapter's isSelected flags and the ivCheckAll tag
 * hold the selection state. Deletion goes through MediaDeleter, which is given the system
 * delete-request launcher. Afterwards the paths are rescanned, the adapter drops the deleted
 * items, and AfterDeleteAction leaves delete mode, closing the screen if the list is empty.
 */
package com.sydetor.treeframecollage.ui.gallery

import adapters.GalleryAdapter
import app.ads2.ContextNativeAdLoader
import app.ads2.InterstitialAdManager
import android.media.MediaScannerConnection
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import callbacks.ItemAdCallback
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.TreeApplication
import gallery.model.GalleryModel
import com.sydetor.treeframecollage.ui.base.BaseActivity
import com.sydetor.treeframecollage.databinding.ActivityGalleryBinding
import app.extensions.hide
import app.extensions.setVisible
import app.extensions.show
import kotlinx.coroutines.launch
import collage2.MediaDeleter
import app.gallery.viewmodel.GalleryViewModel
import app.gallery.viewmodel.loadGallery

@Suppress("DEPRECATION")
class GalleryActivity : BaseActivity<ActivityGalleryBinding>() {
    companion object {

        const val REQUEST_NONE = 0
    }

    private val viewModel by lazy { ViewModelProvider(this)[GalleryViewModel::class.java] }

    /**
     * Created as a field so that the three callbacks are bound to this activity: item tap, long
     * press, and selection change.
     */
    val adapter =
        GalleryAdapter(::onSelectGalleryItem, ::onLongGalleryItemSelect, ::onSelectDeleteItem)

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the activity reaches STARTED.
     */
    private val deleteRequestLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // The system's delete request answers RESULT_OK without data.
                // Selected items are gathered before AfterDeleteAction runs, because it clears
                // every isSelected flag.
                val deletedItems = mutableListOf<GalleryModel>()

                // Only GalleryModel entries are checked, because the adapter list may hold other
                // item types.
                adapter.items.forEach { item ->
                    if (item is GalleryModel && item.isSelected) {
                        deletedItems.add(item)
                    }
                }
                // With no selected items, no scan runs, but the line below still leaves delete
                // mode.
                if (deletedItems.isNotEmpty()) {
                    MediaScannerConnection.scanFile(
                        this,
                        deletedItems.map { it.path }.toTypedArray(),
                        null
                    ) { _, _ ->
                        // The scan reports on a background thread; the list changes on the UI thread.
                        runOnUiThread { adapter.deleteItems(deletedItems); AfterDeleteAction(this).invoke() }
                    }
                }

                AfterDeleteAction(this).invoke()
            }
        }
    /** Opens the slide viewer (ItemAdCallback), which answers RESULT_OK whenever it closes. */
    val slideLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // A zero result does nothing; any other result code reloads the gallery.
            if (it.resultCode == REQUEST_NONE) {
            } else {
                // Reloading makes the imagesLiveData observer replace the whole adapter list.
                viewModel.loadGallery()
            }
        }

    override fun inflateViewBinding(): ActivityGalleryBinding =
        ActivityGalleryBinding.inflate(layoutInflater)

    override fun initActions() {
        viewBinding.ivCloseDelete.setOnClickListener {
            adapter.clearSelection()
            AfterDeleteAction(this).invoke()
        }

        viewBinding.ivCheckAll.setOnClickListener {
            // The tag is only ever written by updateSelectionState(): "1" when every item is
            // selected (the click then clears the selection), "0" otherwise (the click selects all).
            if (viewBinding.ivCheckAll.tag == "1") {
                adapter.clearListSelect()
            } else {
                adapter.selectAllItems()
            }
        }

        viewBinding.ivBack.setOnClickListener {
            finish()
        }
        viewBinding.ivDeleteGallery.setOnClickListener {
            // Builds the selection from the adapter's isSelected flags.
            val selectedItems = adapter.items.filterIsInstance<GalleryModel>()
                .filter { it.isSelected }

            if (selectedItems.isEmpty()) {
                Toast.makeText(this, "No image selection", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // deleteSelectedMedia suspends, so it runs in lifecycleScope and is cancelled if the
            // activity is destroyed.
            lifecycleScope.launch {
                deleteSelectedMedia(ArrayList(selectedItems))
            }

        }
    }

    override fun onInitListeners() {
        // Starts the load before observing; the observer receives the latest value once it is
        // posted.
        viewModel.loadGallery()

        viewModel.imagesLiveData.observe(this) { albumData ->
            if (albumData.size > 0) {
                viewBinding.txtEmpty.hide()
                // Every non-empty emission requests a native ad unless "app_pro" is set, and the
                // loader singleton is created on first use.
                if (!PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!)
                        .getBoolean("app_pro", false)
                ) {
                    if (ContextNativeAdLoader.instance == null) {
                        ContextNativeAdLoader.instance = ContextNativeAdLoader()
                    }
                    ContextNativeAdLoader.instance!!.loadNativeAd(
                        this, GalleryAdListener(this)
                    )
                } else {
                    viewBinding.flAds.hide()
                    viewBinding.nativeAds.hide()
                }
            } else {
                viewBinding.txtEmpty.show()
            }
            // The adapter's contents are replaced wholesale on each emission and redrawn with a
            // full notifyDataSetChanged.
            adapter.items.clear()
            adapter.items.addAll(albumData)
            adapter.notifyDataSetChanged()
        }
    }


    override fun onAfterPermissionSetup() {
        // The tip stays visible until the first long press stores KEY_TIP as true.
        viewBinding.tvTip.setVisible(
            !PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!)
                .getBoolean("KEY_TIP", false)
        )
        viewBinding.rvAlbum.adapter = adapter
        (viewBinding.rvAlbum.layoutManager as GridLayoutManager).spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Items of view type 0 span three columns; every other type spans one.
                    return if (adapter.getItemViewType(position) == 0) {
                        3
                    } else 1
                }
            }
    }

    private fun onSelectGalleryItem(demo: GalleryModel) {
        // The chosen item is carried into ItemAdCallback, which takes over after the interstitial.
        InterstitialAdManager.showInterstitial(this, ItemAdCallback(this, demo))
    }

    private fun onLongGalleryItemSelect() {
        PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).edit()
            .putBoolean("KEY_TIP", true).apply()
        viewBinding.tvTip.setVisible(false)
        viewBinding.rlGallery.setVisible(false)
        viewBinding.rlControlDelete.setVisible(true)
        // This "(0)" text is rewritten straight away by updateSelectionState with the real count.
        viewBinding.tvName.text = " ${resources.getString(R.string.txt_selected)} (0)"
        updateSelectionState()
    }

    fun updateSelectionState() {
        // all() is true on an empty list, so with no GalleryModel items the tag becomes "1".
        // Example: with 5 items and 2 selected, the tag is "0" and the header ends with "(2)".
        val allSelected = adapter.items.filterIsInstance<GalleryModel>().all { it.isSelected }

        if (allSelected) {
            viewBinding.ivCheckAll.setImageResource(R.drawable.baseline_check_box_24)
            viewBinding.ivCheckAll.tag = "1"
        } else {
            viewBinding.ivCheckAll.setImageResource(R.drawable.baseline_check_box_outline_blank_24)
            viewBinding.ivCheckAll.tag = "0"
        }
        viewBinding.tvName.text =
            "${resources.getString(R.string.txt_selected)} (${
                adapter.items.filterIsInstance<GalleryModel>().filter { it.isSelected }.size
            })"
    }

    // Called by the adapter whenever the delete selection changes.
    private fun onSelectDeleteItem() {
        updateSelectionState()
    }


    /**
     * Every requested path is rescanned, but only items whose path appears in the callback's done
     * collection are removed from the adapter.
     */
    suspend fun deleteSelectedMedia(paths: ArrayList<GalleryModel>) {
        val mediaDeleter = MediaDeleter().apply {
            context = this@GalleryActivity
        }
        mediaDeleter.deleteMedia(
            deleteRequestLauncher, ArrayList(paths.map { it.path })
        ) { done ->
            MediaScannerConnection.scanFile(
                this, paths.map { it.path }.toTypedArray(), null
            ) { _, _ -> runOnUiThread { adapter.deleteItems(paths.filter { it.path in done }); AfterDeleteAction(this).invoke() } }
        }
    }

    /**
     * A function object that can be invoked from launcher callbacks and click listeners. It clears
     * the selection and restores the normal header, and once no items remain it shows the empty
     * text, hides the list and finishes the activity.
     */
    class AfterDeleteAction(private val activity: GalleryActivity) : () -> Unit {
        override fun invoke() {
            activity.apply {
                adapter.clearSelection()
                viewBinding.rlGallery.setVisible(true)
                viewBinding.rlControlDelete.setVisible(false)
                // Kiểm tra nếu không còn item nào trong adapter
                if (adapter.items.size == 0) {
                    viewBinding.txtEmpty.setVisible(true)
                    viewBinding.rvAlbum.setVisible(false)
                    activity.finish()
                }
            }
        }
    }
}
