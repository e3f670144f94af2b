package app.ads2

import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.nativead.NativeAd

/**
 * This holds the adLoader that NativeAdListener reuses to request a fresh ad after one closes.
 */
class NativeAdManager {

    // Biến tĩnh để giữ instance của NativeAdManager
    companion object {
        var instance: NativeAdManager? = null
    }

    // Biến lưu trữ NativeAd
    var nativeAd: NativeAd? = null
    var adLoader: AdLoader? = null

    interface NativeAdCallback {
        fun onNativeAdLoaded(nativeAd: NativeAd)
        fun onAdFailed()
    }

}
