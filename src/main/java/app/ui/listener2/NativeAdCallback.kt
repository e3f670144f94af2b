/*
 * Shows the fragment's native ad view and fills it when an ad loads; on failure it only calls
 * setVisible(false) on that view.
 */
package app.ui.listener2

import app.ads2.ContextNativeAdLoader
import app.extensions.setVisible
import com.google.android.gms.ads.nativead.NativeAd

class NativeAdCallback(private val fragment: HotFrameFragment) : ContextNativeAdLoader.ContextNativeAdCallback {
  override fun onNativeAdLoaded(ad: NativeAd) {
    fragment.binding.nativeAds.setVisible(true)
    fragment.binding.nativeAds.setNativeAd(ad)
  }

  override fun onAdFailed() {
    fragment.binding.nativeAds.setVisible(false)
  }
}
