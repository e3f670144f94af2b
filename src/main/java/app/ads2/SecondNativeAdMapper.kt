package app.ads2

import com.google.android.gms.ads.nativead.NativeAd

/** Keeps the loaded ad on the loader and hands it to the callback. */
class SecondNativeAdMapper(
    private val loader: SecondNativeAdLoader,
    private val callback: SecondNativeAdLoader.SecondNativeAdCallback
) : NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        loader.nativeAd = nativeAd
        callback.onNativeAdLoaded(nativeAd)
    }
}
