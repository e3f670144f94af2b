package app.nativead

import app.ads2.ActivityNativeAdLoader
import com.google.android.gms.ads.nativead.NativeAd

/** Keeps the loaded ad on the loader and hands it to the callback. */
class NativeAdMapper(
    private val loader: ActivityNativeAdLoader,
    private val callback: ActivityNativeAdLoader.ActivityNativeAdCallback
) : NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        loader.nativeAd = nativeAd
        callback.onNativeAdLoaded(nativeAd)
    }
}
