/*
 * Stores the result of an interstitial load in InterstitialAdManager: the ad on success and null
 * on failure, which showInterstitial treats as no ad ready.
 */
package app.ads2

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class InterstitialLoadCallback : InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        InterstitialAdManager.interstitialAd = null
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        InterstitialAdManager.interstitialAd = interstitialAd
    }
}
