/*
 * Ad events for NativeAdManager's loader: a failed load goes to the callback, and a closed ad
 * makes the manager's adLoader, if set, request a new ad.
 */
package app.ads2

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError

class NativeAdListener(
    val manager: NativeAdManager,
    val callback: NativeAdManager.NativeAdCallback
) : AdListener() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        callback.onAdFailed()
    }

    // Khi quảng cáo bị đóng, tải lại quảng cáo mới
    override fun onAdClosed() {
        super.onAdClosed()
        val adRequest = AdRequest.Builder().build()
        manager.adLoader?.loadAd(adRequest)
    }
}
