/*
 * Handles the result of a rewarded ad that unlocks a sticker category. A granted reward saves
 * "MY_REWARD_ITEM" with the category id and true, and hides the sticker view's unlock button. On
 * failure, a Unity rewarded ad is tried instead, but only when "IS_SHOW_UNITY_REWARD" is true. Its
 * result is handled the same way.
 */
package app.editor

import collage2.PreferenceHelper

import android.widget.Toast
import app.ads2.RewardedAdManager
import app.ads3.RewardAdController
import app.ads3.RewardShowListener
import app.sticker.StickerCategoryModel
import com.sydetor.treeframecollage.TreeApplication
import com.unity3d.ads.UnityAds

class RewardAdCallback2(private val rewardItem: StickerCategoryModel, private val fragment: TreeEditorFragment): RewardedAdManager.RewardedCallback{
    override fun onRewardResult(p0: Boolean) {
        // The success path is the same as the Unity success path below.
        if (p0)  {
            PreferenceHelper.save(TreeApplication.instance, "MY_REWARD_ITEM", 0, rewardItem.id, true)
            fragment.stickerView.hideUnlockButton()
        } else {
            if (PreferenceHelper.getBoolean(
                    TreeApplication.instance,
                    TreeApplication.instance,
                    "IS_SHOW_UNITY_REWARD",
                    false
                )
            ) {
                val activity = fragment.requireActivity()
                val adId = RewardAdController.loadedRewardAdId
                // When no Unity ad id is loaded, the failure is dropped: no ad is shown, no toast
                // appears and no value is saved.
                if (adId != null) {
                    UnityAds.show(
                        activity,
                        adId,
                        RewardShowListener(object :
                            RewardAdController.RewardCallback {
                            override fun onRewardResult(
                                success: Boolean
                            ) {
                                // A failed Unity reward shows the retry toast and saves false for
                                // this category id.
                                if (success) {
                                    PreferenceHelper.save(
                                        TreeApplication.instance,
                                        "MY_REWARD_ITEM",
                                        0,
                                        rewardItem.id,
                                        true
                                    )
                                    fragment.stickerView.hideUnlockButton()
                                } else {
                                    Toast.makeText(
                                        fragment.requireActivity(),
                                        "Network has problem, please retry again!",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    PreferenceHelper.save(
                                        TreeApplication.instance,
                                        "MY_REWARD_ITEM",
                                        0,
                                        rewardItem.id,
                                        false
                                    )
                                }
                            }
                        })
                    )
                }
            } else {
                // With the Unity flag off, the failure is reported at once: the retry toast shows
                // and false is saved for the category id.
                Toast.makeText(
                    fragment.requireActivity(),
                    "Network has problem, please retry again!",
                    Toast.LENGTH_SHORT
                ).show()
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
