/*
 * Save-and-share screen with two panels: a save panel that shows progress, and a share panel with
 * a thumbnail, a full-size preview and a row of share targets. refreshAds returns to the save
 * panel and fills the ad area, and updateProgress reports the saving. showSavedImage switches to
 * the share panel once the image path is known. The path is kept in imagePath, and both the
 * thumbnail preview and the share targets read it when tapped.
 */
package com.sydetor.treeframecollage.view

import collage2.PreferenceHelper

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import adapter.ShareActionAdapter
import app.ads2.SecondNativeAdLoader
import app.extensions.hide
import app.extensions.show
import com.bumptech.glide.Glide
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.ads.NativeAdExitView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import databinding.SaveShareBinding
import savesharing.NativeAdListenerImpl
import savesharing.SaveShareAdListener

class SaveShareView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    companion object {
        private const val DEFAULT_PROGRESS = 0
    }

    var onBack: (() -> Unit)? = null
    var onHome: (() -> Unit)? = null
    var onBackFull: (() -> Unit)? = null

    val binding: SaveShareBinding

    /**
     * The adapter's click handler gets this view so it can read imagePath at tap time; init forces
     * the lazy value.
     */
    private val itemShareAdapter: Lazy<ShareActionAdapter> =
        lazy { ShareActionAdapter(ShareTargetHandler(context, this)) }

    var imagePath: String? = null

    init {
        // The layout is inflated without attaching and then added, so its root becomes the single
        // child of this view.
        val view = LayoutInflater.from(context).inflate(R.layout.save_share_view, this, false)
        addView(view)
        val arcProgress = view.requireChild<CircularProgressBar>(R.id.arc_progress)
        // Views not kept in the binding are still looked up, so a layout that lacks any of them
        // fails at construction.
        view.requireChild<RelativeLayout>(R.id.cl_header)
        val clSave = view.requireChild<ConstraintLayout>(R.id.cl_save)
        val clShare = view.requireChild<ConstraintLayout>(R.id.cl_share)
        val flAdsShare = view.requireChild<FrameLayout>(R.id.fl_ads_share)
        val ivBack = view.requireChild<AppCompatImageView>(R.id.iv_back)
        val ivBackFull = view.requireChild<AppCompatImageView>(R.id.iv_back_full)
        val ivHome = view.requireChild<AppCompatImageView>(R.id.iv_home)
        val ivPreview = view.requireChild<AppCompatImageView>(R.id.iv_preview)
        val ivThumb = view.requireChild<AppCompatImageView>(R.id.iv_thumb)
        val nativeAds = view.requireChild<NativeAdExitView>(R.id.native_ads)
        val progressbar = view.requireChild<ProgressBar>(R.id.progressbar)
        val rvItemShare = view.requireChild<RecyclerView>(R.id.rv_item_share)
        val space = view.requireChild<View>(R.id.space)
        val spaceTwo = view.requireChild<View>(R.id.space_two)
        val tvProgress = view.requireChild<AppCompatTextView>(R.id.tv_progress)
        view.requireChild<AppCompatCheckedTextView>(R.id.tv_saved)
        view.requireChild<AppCompatTextView>(R.id.tv_saving)
        view.requireChild<AppCompatTextView>(R.id.tv_share)
        view.requireChild<AppCompatTextView>(R.id.tv_share_to)
        binding = SaveShareBinding(
            view as ConstraintLayout,
            arcProgress,
            clSave,
            clShare,
            flAdsShare,
            ivBack,
            ivBackFull,
            ivHome,
            ivPreview,
            ivThumb,
            nativeAds,
            progressbar,
            rvItemShare,
            space,
            spaceTwo,
            tvProgress
        )
        binding.rvItemShare.adapter = itemShareAdapter.value

        binding.ivBack.setOnClickListener { onBack?.invoke() }
        binding.ivHome.setOnClickListener { onHome?.invoke() }
        binding.ivThumb.setOnClickListener {
            binding.ivPreview.show()
            binding.ivBackFull.show()
            Glide.with(context).load(imagePath).into(binding.ivPreview)
        }
        // Back from the full preview hides the preview before the caller's onBackFull runs.
        binding.ivBackFull.setOnClickListener {
            clearPreview()
            onBackFull?.invoke()
        }

    }

    /** Looks up a view the layout must contain, failing like a generated view binding. */
    private fun <T : View> View.requireChild(id: Int): T =
        findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

    /**
     * Hiding the preview alone would keep the loaded image, so the image is also set to null and
     * stays empty until the next thumbnail tap.
     */
    fun clearPreview() {
        binding.ivPreview.hide()
        binding.ivBackFull.hide()
        binding.ivPreview.setImageBitmap(null)
    }

    /**
     * Stores the path for the preview and the share targets, swaps the save panel for the share
     * panel and resets the progress display to 0%.
     */
    fun showSavedImage(imagePath: String) {
        this.imagePath = imagePath
        binding.clSave.hide()
        binding.clShare.show()
        updateProgress(DEFAULT_PROGRESS)
        Glide.with(context).load(this.imagePath).into(binding.ivThumb)
    }

    /**
     * Shows the save panel again and uses two stored flags to decide which ad to show.
     */
    fun refreshAds() {
        binding.clSave.show()
        binding.clShare.hide()
        val app = TreeApplication.instance
        val isHidden = PreferenceHelper.getBoolean(app, app, "app_pro", false)
        // With the pro flag set, only the native ad view is hidden and no ad is loaded; the banner
        // container is left as it was.
        if (isHidden) {
            binding.nativeAds.hide()
            return
        }
        val isShowAdNative =
            PreferenceHelper.getBoolean(app, app, "IS_AD_NATIVE_SHARE", false)
        // When the native-share flag is false, the banner container is hidden and a native ad is
        // requested through the shared loader, which is created on first use. The result goes to
        // NativeAdListenerImpl, which holds this view.
        if (!isShowAdNative) {
            binding.flAdsShare.hide()
            if (SecondNativeAdLoader.instance == null) {
                SecondNativeAdLoader.instance = SecondNativeAdLoader()
            }
            SecondNativeAdLoader.instance!!.loadNativeAd(context, NativeAdListenerImpl(this))
            return
        }
        binding.nativeAds.hide()
        // Otherwise it builds an inline adaptive banner 320 dp wide for the current orientation.
        val adSize = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(context, 320)
        val adView = AdView(context)
        adView.adListener = SaveShareAdListener(this)
        adView.adUnitId = context.getString(R.string.banner_ads_saved)
        adView.setAdSize(adSize)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
        // Any banner already in the container is destroyed before removal, so only the new one
        // remains.
        for (i in 0 until binding.flAdsShare.childCount) {
            (binding.flAdsShare.getChildAt(i) as? AdView)?.destroy()
        }
        binding.flAdsShare.removeAllViews()
        binding.flAdsShare.addView(adView)
    }

    /**
     * Sets the label, so 45 gives "45%", and animates the arc to that value over 200 ms.
     */
    fun updateProgress(progress: Int) {
        binding.tvProgress.text = "$progress%"
        binding.arcProgress.setProgressWithAnimation(progress.toFloat(), 200L)
    }


}
