/*
 * Shows the shared rewarded ad for one sticker category and passes its outcome to
 * RewardResultHandler.
 */
package com.sydetor.treeframecollage.ui.collage

import app.ads2.RewardedAdManager
import app.sticker.StickerCategoryModel

class ShowRewardAdLambda(
    private val rewardItem: StickerCategoryModel,
    private val activity: CollageActivity,
) : () -> Unit {
    override fun invoke() {
        val rewardAdManager = RewardedAdManager.getInstance()
        rewardAdManager.showRewardedAd(activity, RewardResultHandler(rewardItem, activity))
    }
}
