package app.editor2

import android.content.Context
import android.widget.Toast
import app.ads2.RewardedAdManager
import collage2.PreferenceHelper
import com.sydetor.treeframecollage.TreeApplication
import app.tree.TreeItemModel as FrameItemModel

/**
 * The reward dialog's unlock button for a locked VIP frame: shows the rewarded ad; a granted
 * reward stores MY_REWARD_ITEM[id] = true, redraws the list and opens the frame.
 */
class RewardAdLauncher(
    private val frameItemModel: FrameItemModel,
    private val fragment: CategoryFrameFragment,
) : () -> Unit {
    override fun invoke() {
        if (RewardedAdManager.instance == null) {
            RewardedAdManager.instance = RewardedAdManager()
        }
        RewardedAdManager.instance!!.showRewardedAd(fragment.requireActivity(), object : RewardedAdManager.RewardedCallback {
            override fun onRewardResult(rewarded: Boolean) {
                if (rewarded) {
                    PreferenceHelper.save(TreeApplication.instance, "MY_REWARD_ITEM", Context.MODE_PRIVATE, frameItemModel.id, true)
                    fragment.refreshFrames()
                    fragment.openFrameDetail(frameItemModel)
                } else {
                    Toast.makeText(fragment.requireActivity(), "Network has problem, please retry again!", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
}
