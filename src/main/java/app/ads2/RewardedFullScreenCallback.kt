/*
 * Handles the end of a shown rewarded ad for RewardedAdManager. On dismissal it clears the showing
 * flag and the used ad, reports a reward, then asks the manager to load the next ad.
 */
package app.ads2

import androidx.preference.PreferenceManager
import com.sydetor.treeframecollage.TreeApplication
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class RewardedFullScreenCallback(
    val manager: RewardedAdManager,
    val callback: RewardedAdManager.RewardedCallback
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).edit()
            .putBoolean("KEY_IS_SHOWING_ADS_FULL", false).apply()
        // This is cleared before loadRewardedAd runs, because that method only loads when
        // rewardedAd is null.
        manager.rewardedAd = null
        callback.onRewardResult(true)

        // Tải lại quảng cáo mới sau khi quảng cáo cũ đã bị đóng
        manager.loadRewardedAd()
    }

    /**
     * A failed show clears the flag and the ad but never calls the callback and starts no reload.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).edit()
            .putBoolean("KEY_IS_SHOWING_ADS_FULL", false).apply()
        manager.rewardedAd = null
    }
}
