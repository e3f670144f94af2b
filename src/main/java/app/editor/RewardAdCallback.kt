/*
 * Serves the interstitial shown before a VIP template that is already unlocked and opens it as
 * ItemAdCallback does: at once on dismiss or skip, or after a FullAdController ad completes when
 * none was loaded.
 */
package app.editor

import app.ads2.InterstitialAdManager
import app.ads3.FullAdController
import app.tree.TreeItemModel

class RewardAdCallback(private val treeItemModel: TreeItemModel, private val fragment: ChooseTreeFrameFragment) :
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
