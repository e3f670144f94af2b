package app.editor

import android.widget.Toast
import app.ads2.RewardedAdManager
import app.ads3.RewardAdController
import app.ads3.RewardShowListener
import app.sticker.StickerCategoryModel
import com.sydetor.treeframecollage.TreeApplication
import com.unity3d.ads.UnityAds

class RewardAdCallback2(private val rewardItem: StickerCategoryModel, private val fragment: TreeEditorFragment): RewardedAdManager.RewardedCallback{
    override fun onRewardResult(p0: Boolean) {
        // A granted reward stores true under "MY_REWARD_ITEM" for this category id, then unlocks
        // the stickers.
        if (p0)  {
            androidx.datastore.preferences.protobuf.j_2.l(TreeApplication.instance, "MY_REWARD_ITEM", 0, rewardItem.id, true)
            fragment.stickerView.unlockStickers()
        } else {
            // When the first ad fails, a Unity rewarded ad is tried only if the
            // "IS_SHOW_UNITY_REWARD" check passes.
            if (androidx.datastore.preferences.protobuf.j_2.o(
                    TreeApplication.instance,
                    TreeApplication.instance,
                    "IS_SHOW_UNITY_REWARD",
                    false
                )
            ) {
                val activity = fragment.requireActivity()
                val adId = RewardAdController.loadedRewardAdId
                // The Unity fallback runs only once an ad id has been loaded.
                if (adId != null) {
                    UnityAds.show(
                        activity,
                        adId,
                        RewardShowListener(object :
                            RewardAdController.RewardCallback {
                            override fun onRewardResult(
                                success: Boolean
                            ) {
                                if (success) {
                                    androidx.datastore.preferences.protobuf.j_2.l(
                                        TreeApplication.instance,
                                        "MY_REWARD_ITEM",
                                        0,
                                        rewardItem.id,
                                        true
                                    )
                                    fragment.stickerView.unlockStickers()
                                } else {
                                    // A failed Unity ad stores false for this category, so the
                                    // stickers stay locked.
                                    Toast.makeText(
                                        fragment.requireActivity(),
                                        "Network has problem, please retry again!",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    androidx.datastore.preferences.protobuf.j_2.l(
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
                // Without the Unity fallback, a failure shows the retry toast and stores false for
                // this category.
                Toast.makeText(
                    fragment.requireActivity(),
                    "Network has problem, please retry again!",
                    Toast.LENGTH_SHORT
                ).show()
                androidx.datastore.preferences.protobuf.j_2.l(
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
