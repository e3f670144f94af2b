/*
 * Turns the reward ad's show lifecycle into RewardCallback results and updates to the
 * KEY_IS_SHOWING_ADS_FULL flag. Start sets the flag to true, while failure and completion set it
 * to false before reporting.
 */
package app.ads3

import androidx.preference.PreferenceManager
import com.sydetor.treeframecollage.TreeApplication
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

class RewardShowListener(private val callback: RewardAdController.RewardCallback) : IUnityAdsShowListener {
    override fun onUnityAdsShowFailure(placementId: String, error: UnityAds.UnityAdsShowError, message: String) {
        PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).edit().putBoolean("KEY_IS_SHOWING_ADS_FULL", false).apply()
        callback.onRewardResult(false)
    }
    override fun onUnityAdsShowStart(placementId: String) {PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).edit().putBoolean("KEY_IS_SHOWING_ADS_FULL", true).apply()}
    override fun onUnityAdsShowClick(placementId: String) {

    }
    override fun onUnityAdsShowComplete(placementId: String, state: UnityAds.UnityAdsShowCompletionState) {
        // The flag is cleared before the callback runs, so code in the callback already reads
        // false.
        PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).edit().putBoolean("KEY_IS_SHOWING_ADS_FULL", false).apply()
        // Only a COMPLETED state grants the reward and loads the next ad_reward; a view closed
        // early reports false and loads nothing.
        if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
            UnityAds.load("ad_reward", RewardLoadListener())

            callback.onRewardResult(true)
        } else {
            // Hoá ra user bấm tắt quảng cáo giữa chừng
            callback.onRewardResult(false)
        }
    }
}
