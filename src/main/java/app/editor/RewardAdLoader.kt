/*
 * Shows a rewarded ad for a sticker category, creating the shared RewardedAdManager on first use
 * and passing RewardAdCallback2 to receive the outcome.
 */
package app.editor

import app.ads2.RewardedAdManager
import app.sticker.StickerCategoryModel

class RewardAdLoader(private val rewardItem: StickerCategoryModel, private val fragment: TreeEditorFragment): Function0<Unit>{
    override fun invoke() {
        if (RewardedAdManager.instance == null) {
            RewardedAdManager.instance =
                RewardedAdManager()
        }
        RewardedAdManager.instance!!.showRewardedAd(
            fragment.requireActivity(),
            RewardAdCallback2(rewardItem, fragment)
        );
    }

}
