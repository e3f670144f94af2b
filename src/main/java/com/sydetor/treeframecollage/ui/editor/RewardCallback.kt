/*
 * Handles the outcome of a rewarded ad shown to unlock a sticker category. A reward saves the
 * category id as unlocked under "MY_REWARD_ITEM" and hides the sticker view's unlock button. A
 * failure either tries a Unity ad, when the IS_SHOW_UNITY_REWARD preference is set, or shows a
 * retry toast and saves the id as locked. UnityRewardCallback applies the same success and failure
 * handling to the Unity ad's result.
 */
package com.sydetor.treeframecollage.ui.editor

import android.widget.Toast
import collage2.PreferenceHelper
import app.ads2.RewardedAdManager
import app.ads3.RewardAdController
import app.ads3.RewardShowListener
import app.sticker.StickerCategoryModel
import com.sydetor.treeframecollage.TreeApplication
import com.unity3d.ads.UnityAds

class RewardCallback(val rewardItem: StickerCategoryModel, val activity: EditorActivity) :
    RewardedAdManager.RewardedCallback {
    override fun onRewardResult(rewarded: Boolean) {
        if (rewarded) {
            PreferenceHelper.save(TreeApplication.instance, "MY_REWARD_ITEM", 0, rewardItem.id, true)
            activity.treeStickerView.hideUnlockButton()
        } else {
            val app = TreeApplication.instance
            // Fall back to a Unity rewarded ad when enabled
            if (PreferenceHelper.getBoolean(app, app, "IS_SHOW_UNITY_REWARD", false)) {
                val callback = UnityRewardCallback(rewardItem, activity)
                // If no Unity ad id is loaded, nothing is shown and nothing is saved, so the
                // category stays as it was.
                RewardAdController.loadedRewardAdId?.let {
                    UnityAds.show(activity, it, RewardShowListener(callback))
                }
            } else {
                Toast.makeText(
                    activity,
                    "Network has problem, please retry again!",
                    Toast.LENGTH_SHORT
                ).show()
                PreferenceHelper.save(TreeApplication.instance, "MY_REWARD_ITEM", 0, rewardItem.id, false)
            }
        }
    }

    /**
     * A failed Unity ad ends the chain here: its failure path shows the toast and saves the locked
     * state instead of falling back again.
     */
    class UnityRewardCallback(val rewardItem: StickerCategoryModel, val activity: EditorActivity) :
        RewardAdController.RewardCallback {
        override fun onRewardResult(rewarded: Boolean) {
            if (rewarded) {
                PreferenceHelper.save(TreeApplication.instance, "MY_REWARD_ITEM", 0, rewardItem.id, true)
                activity.treeStickerView.hideUnlockButton()
            } else {
                Toast.makeText(
                    activity,
                    "Network has problem, please retry again!",
                    Toast.LENGTH_SHORT
                ).show()
                PreferenceHelper.save(TreeApplication.instance, "MY_REWARD_ITEM", 0, rewardItem.id, false)
            }
        }
    }
}
