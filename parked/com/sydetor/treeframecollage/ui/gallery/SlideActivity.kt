package com.sydetor.treeframecollage.ui.gallery

import adapters.PathAdapter
import android.app.Activity
import android.content.Intent
import android.media.MediaScannerConnection
import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult
import androidx.activity.viewModels
import collage2.PreferenceHelper
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.ui.base.BaseActivity
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd
import databinding.ActivitySlideBinding
import extensions.gone
import extensions.launchIO
import extensions.setVisible
import extensions.visible
import collage2.MediaDeleter
import app.ads2.ContextNativeAdLoader
import app.gallery.viewmodel.SlideViewModel

class SlideActivity : BaseActivity() {
    private val viewModel: SlideViewModel by viewModels()
    /**
     * Registered as a field because activity-result launchers must be registered before the
     * activity is started. The deletion request that MediaDeleter may raise goes through it.
     */
    private val resultLauncher = registerForActivityResult(StartIntentSenderForResult()) {
    }
    var currentPath: String? = null
    private companion object {
        private const val DEFAULT_POSITION = 0
    }

    override fun inflateViewBinding(): ViewBinding {
        return ActivitySlideBinding.inflate(layoutInflater)
    }

    override fun initActions() {
        with(viewBinding as ActivitySlideBinding) {
            ivBack.setOnClickListener {
                finish()
            }
            txtShare.setOnClickListener {
            }
            txtDelete.setOnClickListener {
                requestDelete()
            }
            txtSetWallPaper.setOnClickListener {
            }
        }
    }

    private var adapter: PathAdapter? = null
    override fun onInitListeners() {
        viewModel.updatePathsSlide(currentPath)
        // The adapter stays null until onAfterPermissionSetup runs, so updates that arrive earlier
        // skip the data but still move the pager to the given position.
        viewModel.pathsLiveData.observe(this@SlideActivity) { (paths, position) ->
            adapter?.updateData(paths)
            (viewBinding as ActivitySlideBinding).viewpager.currentItem = position
        }
    }

    override fun onAfterPermissionSetup() {
        // Without a "key_path" extra, the method returns here, so no ads, adapter or page listener
        // are set up.
        val path = intent.getStringExtra("key_path")
        if (path == null) {
            return
        }
        currentPath = path
        val app = TreeApplication.instance
        // When this "app_pro" check passes, both ad slots are hidden and no ad is requested.
        if (PreferenceHelper.getBoolean(app, app, "app_pro", false)) {
            (viewBinding as ActivitySlideBinding).flAds.gone()
            (viewBinding as ActivitySlideBinding).nativeAds.gone()
        } else {
            // A native ad is tried first. On failure, a banner is loaded into flAds instead.
            ContextNativeAdLoader.instance.loadNativeAd(this, object :
                ContextNativeAdLoader.NativeAdCallback {
                override fun onAdLoaded(nativeAd: NativeAd) {
                    (viewBinding as ActivitySlideBinding).flAds.gone()
                    (viewBinding as ActivitySlideBinding).nativeAds.setVisible(true)
                    (viewBinding as ActivitySlideBinding).nativeAds.setNativeAd(nativeAd)
                }

                override fun onAdFailed() {
                    (viewBinding as ActivitySlideBinding).flAds.visible()
                    (viewBinding as ActivitySlideBinding).nativeAds.gone()
                    val bannerAdView = AdView(this@SlideActivity)
                    bannerAdView.adUnitId = getString(R.string.banner_ads)
                    loadBanner(bannerAdView, (viewBinding as ActivitySlideBinding).flAds)
                }
            })
        }
        adapter = PathAdapter()
        (viewBinding as ActivitySlideBinding).viewpager.adapter = adapter
        (viewBinding as ActivitySlideBinding).viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Keeps currentPath matched to the visible page, so delete and the returned result act
            // on the photo shown.
            override fun d(position: Int) {
                currentPath =
                    viewModel.paths[position]
            }

            override fun a(positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun c(state: Int) {
            }
        })

    }

    // Deletes the current photo, rescans its path and then finishes with the path as result.
    private fun requestDelete() {
        // Throws if currentPath is still null, as when no "key_path" extra was given.
        launchIO {
            val mediaDeleter = MediaDeleter()
            mediaDeleter.activity = this@SlideActivity
            mediaDeleter.deleteMedia(resultLauncher, listOf(currentPath!!)) {
                // The scan lets the media store drop the deleted path. The screen closes only in
                // the scan callback, after the scan completes.
                MediaScannerConnection.scanFile(
                    this@SlideActivity,
                    arrayOf(currentPath),
                    null
                ) { _, _ -> FinishAction(this@SlideActivity).invoke() }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val intent = Intent()
        // Returns the last shown path under "key_photo", whatever way the screen is closed.
        intent.putExtra(
            "key_photo",
            currentPath
        )
        setResult(Activity.RESULT_OK, intent)
    }

    /**
     * The result is set before finish() so it is part of what the closing activity returns.
     */
    class FinishAction(private val activity: SlideActivity) :
        (() -> Unit) {
        override fun invoke() {
            val intent = Intent()
            intent.putExtra(
                "key_photo",
                activity.currentPath
            )
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }

}
