package app.editor2

import app.ads2.InterstitialAdManager
import app.ads3.FullAdController
import app.tree.TreeItemModel as FrameItemModel

/**
 * The interstitial gate before a frame category item opens (free frames and VIP frames already
 * unlocked): every outcome ends in openFrameDetail; with no interstitial loaded, a full ad is
 * shown first.
 */
class FrameGateListener(
    private val frameItemModel: FrameItemModel,
    private val fragment: CategoryFrameFragment,
) : InterstitialAdManager.InterstitialCallback {
    override fun onNoAdLoaded() {
        FullAdController.showFullAd(fragment.requireActivity(), object : FullAdController.FullAdCallback {
            override fun onComplete() {
                fragment.openFrameDetail(frameItemModel)
            }
        })
    }

    override fun onSkipped() {
        fragment.openFrameDetail(frameItemModel)
    }

    override fun onAdDismissed() {
        fragment.openFrameDetail(frameItemModel)
    }
}
