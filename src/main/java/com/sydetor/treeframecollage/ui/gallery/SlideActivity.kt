/*
 * Shows saved photos in a swipeable pager that starts at the photo passed as "key_path", and lets
 * the user share the photo on screen, offer it to other apps (e.g. as wallpaper), or delete it.
 * onAfterPermissionSetup records the starting path, sets up ads and attaches a PathAdapter whose
 * page listener keeps currentPath in step with viewModel.paths. onInitListeners asks the view
 * model for the images, then pushes each list and position into the adapter and pager. currentPath
 * is the state that share, wallpaper, delete and finish all read, and finish returns it under
 * "key_photo".
 */
package com.sydetor.treeframecollage.ui.gallery

import adapters.PathAdapter
import android.app.Activity
import android.content.Intent
import android.media.MediaScannerConnection
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult
import androidx.activity.viewModels
import androidx.core.content.FileProvider
import collage2.PreferenceHelper
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.ui.base.BaseActivity
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd
import com.sydetor.treeframecollage.databinding.ActivitySlideBinding
import app.extensions.hide
import app.extensions.launchIO
import app.extensions.setVisible
import app.extensions.show
import collage2.MediaDeleter
import app.ads2.ContextNativeAdLoader
import app.gallery.viewmodel.SlideViewModel
import app.gallery.viewmodel.getAllImageInPath
import java.io.File

class SlideActivity : BaseActivity<ViewBinding>() {
    private val viewModel: SlideViewModel by viewModels()
    /**
     * The result is ignored here; the launcher is passed to MediaDeleter.deleteMedia in
     * requestDelete.
     */
    private val resultLauncher = registerForActivityResult(StartIntentSenderForResult()) {
    }
    /**
     * Path of the photo on screen: first set from "key_path", then updated on every page change.
     * It is public so FinishAction and SlideFinishAction can read it.
     */
    var currentPath: String? = null
    private companion object {
        private const val DEFAULT_POSITION = 0
    }

    override fun inflateViewBinding(): ViewBinding {
        return ActivitySlideBinding.inflate(layoutInflater)
    }

    override fun initActions() {
        // viewBinding is typed as the base ViewBinding, so every use casts it to the
        // ActivitySlideBinding that inflateViewBinding creates.
        with(viewBinding as ActivitySlideBinding) {
            ivBack.setOnClickListener {
                finish()
            }
            txtShare.setOnClickListener {
                // Shares the photo on screen through the system chooser.
                try {
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "image/*"
                    // The receiver needs read permission on the content URI that FileProvider
                    // hands out.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // getUriForFile throws for a path outside the provider's configured roots,
                    // which lands in the catch below.
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this@SlideActivity, "com.sydetor.treeframecollage.fileprovider", File(currentPath ?: "")))
                    startActivity(Intent.createChooser(intent, resources.getString(R.string.txt_share_with)))
                } catch (e: Exception) {
                    // Failures are only logged, so the user gets no feedback.
                    Log.v("SlideActivity", "Error sharing photo")
                }
            }
            txtDelete.setOnClickListener {
                requestDelete()
            }
            txtSetWallPaper.setOnClickListener {
                // Offers the photo on screen to the apps that can use it, e.g. as wallpaper.
                val intent = Intent(Intent.ACTION_ATTACH_DATA)
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // The type is always given as JPEG, whatever the file actually is.
                intent.setDataAndType(FileProvider.getUriForFile(this@SlideActivity, "com.sydetor.treeframecollage.fileprovider", File(currentPath ?: "")), "image/jpeg")
                intent.putExtra("mimeType", "image/jpeg")
                startActivity(Intent.createChooser(intent, "Set as:"))
            }
        }
    }

    private var adapter: PathAdapter? = null
    override fun onInitListeners() {
        // Lists the saved photos and positions the pager on the one opened ("key_path").
        viewModel.getAllImageInPath(intent.getStringExtra("key_path") ?: "")
        // Each emission is a pair of paths and the index to show. While adapter is still null, the
        // safe call skips the data update, but the pager position is still set.
        viewModel.pathsLiveData.observe(this@SlideActivity) { (paths, position) ->
            adapter?.updateData(paths)
            (viewBinding as ActivitySlideBinding).viewpager.currentItem = position
        }
    }

    override fun onAfterPermissionSetup() {
        val path = intent.getStringExtra("key_path")
        // Without "key_path" the setup stops here, so no ads load and the pager gets no adapter.
        if (path == null) {
            return
        }
        currentPath = path
        val app = TreeApplication.instance
        // When the "app_pro" flag is true, both ad containers are hidden and no ad is requested.
        if (PreferenceHelper.getBoolean(app, app, "app_pro", false)) {
            (viewBinding as ActivitySlideBinding).flAds.hide()
            (viewBinding as ActivitySlideBinding).nativeAds.hide()
        } else {
            // A native ad is tried first. On failure, a banner AdView is built and handed to
            // loadBanner with flAds as its container.
            ContextNativeAdLoader.getInstance().loadNativeAd(this, object :
                ContextNativeAdLoader.ContextNativeAdCallback {
                override fun onNativeAdLoaded(nativeAd: NativeAd) {
                    (viewBinding as ActivitySlideBinding).flAds.hide()
                    (viewBinding as ActivitySlideBinding).nativeAds.setVisible(true)
                    (viewBinding as ActivitySlideBinding).nativeAds.setNativeAd(nativeAd)
                }

                override fun onAdFailed() {
                    (viewBinding as ActivitySlideBinding).flAds.show()
                    (viewBinding as ActivitySlideBinding).nativeAds.hide()
                    val bannerAdView = AdView(this@SlideActivity)
                    bannerAdView.adUnitId = getString(R.string.banner_ads)
                    loadBanner(bannerAdView, (viewBinding as ActivitySlideBinding).flAds)
                }
            })
        }
        adapter = PathAdapter()
        (viewBinding as ActivitySlideBinding).viewpager.adapter = adapter
        (viewBinding as ActivitySlideBinding).viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // The page index is looked up in viewModel.paths, so that list must match what the
                // adapter shows or the wrong file becomes current.
                currentPath =
                    viewModel.paths[position]
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

    }

    // Deletes the current photo, rescans its path and then finishes with the path as result.
    private fun requestDelete() {
        // Runs through launchIO. currentPath!! throws if no photo path has been set.
        launchIO {
            val mediaDeleter = MediaDeleter()
            mediaDeleter.context = this@SlideActivity
            mediaDeleter.deleteMedia(resultLauncher, arrayListOf(currentPath!!)) {
                // After deletion, the removed path is scanned so the media store reflects the
                // change. Only when the scan completes does the screen close.
                MediaScannerConnection.scanFile(
                    this@SlideActivity,
                    arrayOf(currentPath),
                    null
                ) { _, _ -> FinishAction(this@SlideActivity).invoke() }
            }
        }
    }

    /**
     * Every exit, whether back, delete or the system closing the screen, sets currentPath under
     * "key_photo" with RESULT_OK before finishing.
     */
    override fun finish() {
        val intent = Intent()
        intent.putExtra(
            "key_photo",
            currentPath
        )
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    /**
     * A callable that closes the activity with its current path as the result; requestDelete
     * invokes it after the scan.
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
