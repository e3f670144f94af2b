/*
 * Stores each load outcome in FullAdController.loadedAdId: the loaded placement on success, null
 * on failure, which decides whether showFullAd displays an ad.
 */
package app.ads3

import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds

class FullAdLoadListener : IUnityAdsLoadListener {
    override fun onUnityAdsAdLoaded(placementId: String) {
        FullAdController.loadedAdId = placementId
    }
    override fun onUnityAdsFailedToLoad(placementId: String, error: UnityAds.UnityAdsLoadError, message: String) {
        FullAdController.loadedAdId = null
    }
}
