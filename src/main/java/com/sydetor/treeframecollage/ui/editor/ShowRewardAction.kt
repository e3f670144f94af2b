/*
 * Invoking it shows a rewarded ad through RewardedAdManager and routes the result to a
 * RewardCallback for the sticker category.
 */
package com.sydetor.treeframecollage.ui.editor

import app.ads2.RewardedAdManager
import app.sticker.StickerCategoryModel

class ShowRewardAction(
    private val rewardItem: StickerCategoryModel,
    private val activity: EditorActivity
) : () -> Unit {
    override fun invoke() {
        run {
            RewardedAdManager.getInstance().showRewardedAd(activity, RewardCallback(rewardItem, activity))
        }
    }
}
