/*
 * Opens the tapped free template after its interstitial: at once when the ad is dismissed or
 * skipped, or, when none was loaded, after a FullAdController ad completes.
 */
package app.editor

import app.ads2.InterstitialAdManager
import app.ads3.FullAdController
import app.tree.TreeItemModel

class ItemAdCallback(private val treeItemModel: TreeItemModel, private val fragment: ChooseTreeFrameFragment) :
    InterstitialAdManager.InterstitialCallback {
    override fun onNoAdLoaded() {
        FullAdController.showFullAd(fragment.requireActivity(), object : FullAdController.FullAdCallback {
            override fun onComplete() {
                fragment.showTreeItem(treeItemModel)
            }
        })
    }

    override fun onSkipped() {
        fragment.showTreeItem(treeItemModel)
    }

    override fun onAdDismissed() {
        fragment.showTreeItem(treeItemModel)
    }
}
