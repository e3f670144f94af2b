/*
 * Base fragment that inflates a subclass's view binding and can load an anchored adaptive banner
 * into a frame. Once the view exists, the setup hooks run in the order views, listeners, data,
 * then onSetupAfter. onBannerFailed is called if the banner fails to load.
 */
package gallery

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.extensions.setVisible
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

abstract class BaseBannerFragment<B : ViewBinding> : Fragment() {
    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mBinding: B

    open val binding: B
        get() = mBinding

    final override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        mBinding = createBinding()
        return mBinding.root
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews()
        setupListeners()
        setupData()
        onSetupAfter()
    }

    abstract fun createBinding(): B

    open fun setupViews() {}

    open fun setupListeners() {}

    open fun setupData() {}

    open fun onSetupAfter() {}

    fun loadBanner(
        adView: AdView, layout: FrameLayout
    ) {
        // The frame is shown before loading and is not hidden here on failure; subclasses can
        // react in onBannerFailed.
        layout.setVisible(true)
        val adRequest = AdRequest.Builder().build()
        val bannerAdSize = getAdSize()
        adView.adListener = object : AdListener() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                onBannerFailed()
            }
        }
        // Clearing first leaves this adView as the frame's only child.
        layout.removeAllViews()
        layout.addView(adView)
        adView.setAdSize(bannerAdSize)
        adView.loadAd(adRequest)
    }

    open fun onBannerFailed() {

    }

    fun getAdSize(): AdSize {
        val displayMetrics = resources.displayMetrics
        // API 30 and later measure the activity window's bounds; older versions use the display
        // width.
        val adWidthPixels = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = requireActivity().windowManager.currentWindowMetrics
            windowMetrics.bounds.width()
        } else {
            displayMetrics.widthPixels
        }
        // Converts pixels to dp for the ad size; e.g. 1080 px at density 2.75 gives 392 after
        // truncation.
        val adWidth = (adWidthPixels / displayMetrics.density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(requireActivity(), adWidth)
    }

}
