package app.ads2

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Every loadNativeAd call replaces adLoader. Loaded ads go straight to the callback given to that
 * call.
 */
class ContextNativeAdLoader {

    // Biến tĩnh để giữ instance của NativeAdLoader
    companion object {
        @get:JvmName("peekInstance") @set:JvmName("putInstance")
        var instance: ContextNativeAdLoader? = null

        /** The shared instance, made on first use. */
        fun getInstance(): ContextNativeAdLoader = instance ?: ContextNativeAdLoader().also { instance = it }
    }

    // Biến lưu trữ NativeAd
    var nativeAd: NativeAd? = null
    var adLoader: AdLoader? = null

    // Hàm để tải quảng cáo
    fun loadNativeAd(context: Context, callback: ContextNativeAdCallback) {
        // Tạo tùy chọn video (không được gán cho AdLoader)
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(false)
            .build()

        // Xây dựng AdLoader để tải quảng cáo gốc
        adLoader = AdLoader.Builder(context, "YOUR_NATIVE_AD_UNIT_ID_1")
            .forNativeAd { nativeAd ->
                callback.onNativeAdLoaded(nativeAd)
            }
            .withAdListener(object : AdListener() {
                // A load failure is reported to the callback without a retry.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    callback.onAdFailed()
                }

                // Tải lại quảng cáo mới khi quảng cáo đóng
                override fun onAdClosed() {
                    super.onAdClosed()
                    val adRequest = AdRequest.Builder().build()
                    // The field is read when the ad closes. If loadNativeAd ran again in the
                    // meantime, the newer loader makes this request.
                    adLoader?.loadAd(adRequest)
                }
            })
            .build()

        // Yêu cầu tải quảng cáo
        val adRequest = AdRequest.Builder().build()
        // This requests through the loader built just above.
        adLoader?.loadAd(adRequest)
    }

    interface ContextNativeAdCallback {
        fun onNativeAdLoaded(nativeAd: NativeAd)
        fun onAdFailed()
    }
}
