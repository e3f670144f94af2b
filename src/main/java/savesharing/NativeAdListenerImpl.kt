package savesharing

import app.ads2.SecondNativeAdLoader
import app.extensions.hide
import app.extensions.show
import com.google.android.gms.ads.nativead.NativeAd
import com.sydetor.treeframecollage.view.SaveShareView

/** Shows the save view's native ad once it loads; hides its slot when none comes. */
class NativeAdListenerImpl(private val view: SaveShareView) : SecondNativeAdLoader.SecondNativeAdCallback {
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        view.binding.nativeAds.show()
        view.binding.nativeAds.setNativeAd(nativeAd)
    }

    override fun onAdFailed() {
        view.binding.nativeAds.hide()
    }
}
