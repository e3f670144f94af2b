/*
 * Keeps one shared native ad loader for an activity. loadNativeAd builds an AdLoader for a fixed
 * ad unit and routes loaded ads to NativeAdMapper and load events to ActivityNativeAdListener,
 * both bound to this instance and the caller's callback. It then requests an ad at once.
 */
package app.ads2

import androidx.fragment.app.FragmentActivity
import app.nativead.NativeAdMapper
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd

class ActivityNativeAdLoader {
    companion object {
        /**
         * The JVM names keep this property's generated getInstance getter from clashing with the
         * getInstance function below.
         */
        @get:JvmName("peekInstance") @set:JvmName("putInstance")
        var instance: ActivityNativeAdLoader? = null

        /** The shared instance, made on first use. */
        fun getInstance(): ActivityNativeAdLoader = instance ?: ActivityNativeAdLoader().also { instance = it }
    }

    var nativeAd: NativeAd? = null
    var adLoader: AdLoader? = null

    fun loadNativeAd(activity: FragmentActivity, callback: ActivityNativeAdCallback) {
        // Tạo tùy chọn video (không được gán cho AdLoader)
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(false)
            .build()

        // Xây dựng AdLoader để tải quảng cáo gốc
        adLoader = AdLoader.Builder(activity, "YOUR_NATIVE_AD_UNIT_ID_2")
            .forNativeAd(NativeAdMapper(this, callback))
            .withAdListener(ActivityNativeAdListener(this, callback))
            .build()

        // Each call replaces adLoader, so a reload on close uses the latest loader.
        val adRequest = AdRequest.Builder().build()
        adLoader?.loadAd(adRequest)
    }

    interface ActivityNativeAdCallback {
        fun onNativeAdLoaded(nativeAd: NativeAd)
        fun onAdFailed()
    }
}
