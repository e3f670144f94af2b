package app.editor2

import android.content.Context
import android.widget.Toast
import app.ads2.RewardedAdManager
import app.ads3.RewardAdController
import app.ads3.RewardShowListener
import app.sticker.StickerCategoryModel
import collage2.PreferenceHelper
import com.sydetor.treeframecollage.TreeApplication
import com.unity3d.ads.UnityAds

/**
 * The reward dialog's unlock button for a locked sticker category in the frame editor (twin of
 * app.editor.RewardAdLoader + RewardAdCallback2): a granted reward stores MY_REWARD_ITEM[id] = true
 * and unlocks the stickers; a failed ad may fall back to a Unity rewarded ad.
 */
class RewardFlowLauncher(
    private val rewardItem: StickerCategoryModel,
    private val fragment: FrameEditFragment,
) : () -> Unit {

    private fun onResult(rewarded: Boolean) {
        PreferenceHelper.save(TreeApplication.instance, "MY_REWARD_ITEM", Context.MODE_PRIVATE, rewardItem.id.orEmpty(), rewarded)
        if (rewarded) {
            fragment.stickerView.hideUnlockButton()
        } else {
            Toast.makeText(fragment.requireActivity(), "Network has problem, please retry again!", Toast.LENGTH_SHORT).show()
        }
    }

    override fun invoke() {
        if (RewardedAdManager.instance == null) {
            RewardedAdManager.instance = RewardedAdManager()
        }
        RewardedAdManager.instance!!.showRewardedAd(fragment.requireActivity(), object : RewardedAdManager.RewardedCallback {
            override fun onRewardResult(p0: Boolean) {
                val adId = RewardAdController.loadedRewardAdId
                if (!p0 && adId != null && PreferenceHelper.getBoolean(TreeApplication.instance, TreeApplication.instance, "IS_SHOW_UNITY_REWARD", false)) {
                    UnityAds.show(fragment.requireActivity(), adId, RewardShowListener(object : RewardAdController.RewardCallback {
                        override fun onRewardResult(success: Boolean) {
                            onResult(success)
                        }
                    }))
                } else {
                    onResult(p0)
                }
            }
        })
    }
}
