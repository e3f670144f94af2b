/*
 * Stores each reward ad load outcome in RewardAdController.loadedRewardAdId, the placement on
 * success and null on failure.
 */
package app.ads3

import androidx.preference.PreferenceManager
import com.sydetor.treeframecollage.TreeApplication
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds

class RewardLoadListener : IUnityAdsLoadListener {
    override fun onUnityAdsAdLoaded(placementId: String) {
        RewardAdController.loadedRewardAdId = placementId
    }
    override fun onUnityAdsFailedToLoad(placementId: String, error: UnityAds.UnityAdsLoadError, message: String) {
        // A failed load also resets the shared KEY_IS_SHOWING_ADS_FULL flag to false, the same
        // flag the full-screen ad listeners set.
        PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).edit().putBoolean("KEY_IS_SHOWING_ADS_FULL", false).apply()
        RewardAdController.loadedRewardAdId = null
    }
}
