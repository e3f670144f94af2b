/*
 * Handles the result of the rewarded video offered for a locked VIP template. A reward stores true
 * under the template id in the MY_REWARD_ITEM preferences, which onItemTreeClicked reads, then
 * refreshes the grid and opens the template. With no reward, the IS_SHOW_UNITY_REWARD flag decides
 * whether a Unity Ads rewarded placement gets a second try; otherwise a retry toast appears and
 * the item stays locked.
 */
package app.editor

import android.content.Context
import android.widget.Toast
import app.ads2.RewardedAdManager
import app.ads3.RewardAdController
import app.ads3.RewardShowListener
import app.tree.TreeItemModel
import collage2.PreferenceHelper
import com.sydetor.treeframecollage.TreeApplication
import com.unity3d.ads.UnityAds

class RewardVideoCallback(
    private val treeItemModel: TreeItemModel,
    private val fragment: ChooseTreeFrameFragment
) : RewardedAdManager.RewardedCallback {
    override fun onRewardResult(isRewarded: Boolean) {
        if (isRewarded) {
            val itemId = treeItemModel.id
            // Stored with the id as key, the same lookup that lets onItemTreeClicked skip the
            // reward dialog on later taps.
            PreferenceHelper.save(
                TreeApplication.instance,
                "MY_REWARD_ITEM",
                Context.MODE_PRIVATE,
                itemId,
                true
            )
            fragment.treeAdapter.notifyDataSetChanged()
            fragment.showTreeItem(treeItemModel)
        } else {
            // A refused or failed reward moves to Unity Ads only when this preference flag is set.
            if (PreferenceHelper.getBoolean(
                    TreeApplication.instance,
                    TreeApplication.instance,
                    "IS_SHOW_UNITY_REWARD",
                    false
                )
            ) {
                val activity = fragment.requireActivity()
                val rewardCallback = object : RewardAdController.RewardCallback {
                    override fun onRewardResult(isRewarded: Boolean) {
                        // Like the first branch, a Unity reward redraws the adapter and then
                        // calls showTreeItem.
                        if (isRewarded) {
                            val itemId = treeItemModel.id
                            PreferenceHelper.save(
                                TreeApplication.instance,
                                "MY_REWARD_ITEM",
                                Context.MODE_PRIVATE,
                                itemId,
                                true
                            )
                            fragment.treeAdapter.notifyDataSetChanged()
                            fragment.showTreeItem(treeItemModel)
                        } else {
                            Toast.makeText(
                                fragment.requireActivity(), "Network has problem, please retry again!", Toast.LENGTH_SHORT
                            ).show()
                            val itemId = treeItemModel.id
                            // Writing false keeps the template locked, so the next tap offers the
                            // reward dialog again.
                            PreferenceHelper.save(
                                TreeApplication.instance,
                                "MY_REWARD_ITEM",
                                Context.MODE_PRIVATE,
                                itemId,
                                false
                            )
                        }
                    }
                }
                val placementId = RewardAdController.loadedRewardAdId
                // With no Unity placement loaded, nothing is shown and no toast appears, so the
                // tap ends with no feedback.
                if (placementId != null) {
                    UnityAds.show(activity, placementId, RewardShowListener(rewardCallback))
                }
            } else {
                // Same failure path as the Unity branch: a toast, then the item is stored as
                // locked.
                Toast.makeText(
                    fragment.requireActivity(), "Network has problem, please retry again!", Toast.LENGTH_SHORT
                ).show()
                val itemId = treeItemModel.id
                PreferenceHelper.save(
                    TreeApplication.instance,
                    "MY_REWARD_ITEM",
                    Context.MODE_PRIVATE,
                    itemId,
                    false
                )
            }
        }
    }
}
