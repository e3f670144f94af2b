/*
 * Ad events for a native ad loader: a failed load goes to the callback, and a closed ad makes the
 * manager's adLoader request a new ad.
 */
package app.ads2

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError

class ActivityNativeAdListener(
    val manager: ActivityNativeAdLoader,
    val callback: ActivityNativeAdLoader.ActivityNativeAdCallback
) : AdListener() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        callback.onAdFailed()
    }

    // Khi quảng cáo bị đóng, tải lại quảng cáo mới
    override fun onAdClosed() {
        super.onAdClosed()
        val adRequest = AdRequest.Builder().build()
        // The loader is read from the manager when the ad closes, so the most recently built
        // loader is the one reused.
        manager.adLoader?.loadAd(adRequest)
    }
}
