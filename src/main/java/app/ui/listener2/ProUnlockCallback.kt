/*
 * Interstitial callback for free frames: skipping or dismissing the ad opens the frame directly.
 * When no interstitial was loaded, a full-screen ad from FullAdController is tried, and the frame
 * opens only on that ad's onComplete.
 */
package app.ui.listener2

import app.ads2.InterstitialAdManager
import app.ads3.FullAdController
import app.tree.TreeItemModel as FrameItemModel

class ProUnlockCallback (
    private val fragment: HotFrameFragment,
    private val frameItemModel: FrameItemModel
):InterstitialAdManager.InterstitialCallback{
  override fun onNoAdLoaded() {
    FullAdController.showFullAd(
        fragment.requireActivity(), object : FullAdController.FullAdCallback {
          override fun onComplete() {
            fragment.showFrameDetail(frameItemModel)
          }
        },
    )
  }

  override fun onSkipped() {
    fragment.showFrameDetail(frameItemModel)
  }

  override fun onAdDismissed() {
    fragment.showFrameDetail(frameItemModel)
  }
}
