package l3

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.sydetor.treeframecollage.R

/**
 * Banner for views that have no activity base to load one (view.custom.ShareView). It fills
 * [container] with an adaptive banner as wide as the screen, shows the container once the banner
 * loads, and reports the load result to [onResult].
 */
object AdBannerHelper {
    fun showBanner(context: Context, container: FrameLayout, onResult: (Boolean) -> Unit) {
        val metrics = context.resources.displayMetrics
        val adView = AdView(context)
        adView.adUnitId = context.getString(R.string.banner_ads)
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (metrics.widthPixels / metrics.density).toInt()))
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                container.visibility = View.VISIBLE
                onResult(true)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                onResult(false)
            }
        }
        // Old children are removed so the container holds only this banner.
        container.removeAllViews()
        container.addView(adView)
        adView.loadAd(AdRequest.Builder().build())
    }
}
