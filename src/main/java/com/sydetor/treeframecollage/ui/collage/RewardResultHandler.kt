/*
 * Handles the outcome of a rewarded ad for one sticker category. A success saves the category id
 * as unlocked under MY_REWARD_ITEM and hides the sticker panel's unlock button. On failure, if
 * IS_SHOW_UNITY_REWARD is set, it falls back to a Unity rewarded ad whose result goes to
 * UnityRewardCallback. Otherwise it shows a retry toast and saves the id as locked.
 */
package com.sydetor.treeframecollage.ui.collage

import android.widget.Toast
import collage2.PreferenceHelper
import app.ads2.RewardedAdManager
import app.ads3.RewardAdController
import app.ads3.RewardShowListener
import app.sticker.StickerCategoryModel
import com.sydetor.treeframecollage.TreeApplication
import com.unity3d.ads.UnityAds

class RewardResultHandler(
    private val rewardItem: StickerCategoryModel,
    private val activity: CollageActivity,
) : RewardedAdManager.RewardedCallback {

    override fun onRewardResult(success: Boolean) {
        if (success) {
            PreferenceHelper.save(
                TreeApplication.instance,
                "MY_REWARD_ITEM",
                0,
                rewardItem.id,
                true
            )
            activity.getStickerPanel().hideUnlockButton()
        } else {
            // The flag reads as false when it was never stored, which leads to the toast path.
            val isShowUnityReward = PreferenceHelper.getBoolean(
                TreeApplication.instance,
                TreeApplication.instance,
                "IS_SHOW_UNITY_REWARD",
                false
            )
            if (isShowUnityReward) {
                // Fall back to a Unity rewarded ad when one has been loaded
                val callback = UnityRewardCallback(rewardItem, activity)
                val rewardAdId = RewardAdController.loadedRewardAdId
                // When no Unity ad id is loaded, nothing is shown and nothing is saved, so the
                // item keeps its previous state.
                if (rewardAdId != null) {
                    UnityAds.show(activity, rewardAdId, RewardShowListener(callback))
                }
            } else {
                Toast.makeText(activity, "Network has problem, please retry again!", Toast.LENGTH_SHORT)
                    .show()
                PreferenceHelper.save(
                    TreeApplication.instance,
                    "MY_REWARD_ITEM",
                    0,
                    rewardItem.id,
                    false
                )
            }
        }
    }

    /**
     * Uses the same success and failure handling as the outer handler but has no further fallback.
     * A failed Unity ad therefore ends in the toast and a saved false.
     */
    class UnityRewardCallback(
        private val rewardItem: StickerCategoryModel,
        private val activity: CollageActivity,
    ) :
        RewardAdController.RewardCallback {
        override fun onRewardResult(success: Boolean) {
            if (success) {
                PreferenceHelper.save(
                    TreeApplication.instance,
                    "MY_REWARD_ITEM",
                    0,
                    rewardItem.id,
                    true
                )
                activity.getStickerPanel().hideUnlockButton()
            } else {
                Toast.makeText(activity, "Network has problem, please retry again!", Toast.LENGTH_SHORT)
                    .show()
                PreferenceHelper.save(
                    TreeApplication.instance,
                    "MY_REWARD_ITEM",
                    0,
                    rewardItem.id,
                    false
                )
            }
        }
    }
}
