/*
 * Reacts to the full-screen ad's show lifecycle. Start sets the KEY_IS_SHOWING_ADS_FULL preference
 * to true. Failure and completion both clear the stored ad id, run the caller's callback and set
 * the flag back to false.
 */
package app.ads3

import androidx.preference.PreferenceManager
import com.sydetor.treeframecollage.TreeApplication
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

class FullAdShowListener(private val callback: FullAdController.FullAdCallback) : IUnityAdsShowListener {
    override fun onUnityAdsShowFailure(placementId: String, error: UnityAds.UnityAdsShowError, message: String) {
        // Clearing the id makes the next showFullAd take its load branch instead of trying to show
        // an ad that is already used.
        FullAdController.loadedAdId = null
        callback.onComplete()
        PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).edit().putBoolean("KEY_IS_SHOWING_ADS_FULL", false).apply()
    }
    override fun onUnityAdsShowStart(placementId: String) { PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).edit().putBoolean("KEY_IS_SHOWING_ADS_FULL", true).apply()}
    override fun onUnityAdsShowClick(placementId: String) {}
    override fun onUnityAdsShowComplete(placementId: String, state: UnityAds.UnityAdsShowCompletionState) {
        FullAdController.loadedAdId = null
        callback.onComplete()
        val prefs = PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!)
        prefs.edit().putBoolean("KEY_IS_SHOWING_ADS_FULL", false).apply()
        // Only completion starts a new ad_full load; after a show failure, loading resumes the
        // next time showFullAd finds no id.
        UnityAds.load("ad_full", FullAdLoadListener())
    }
}
