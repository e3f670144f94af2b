/*
 * Shows one cached interstitial at a time and reports the outcome through a single stored
 * callback. InterstitialLoadCallback fills interstitialAd. showInterstitial then shows, skips or
 * reports no ad, based on the app_pro flag, the time since the last dismissal and a stored
 * interval. Default shared preferences also record whether a full-screen ad is on screen. After a
 * dismissal, or a call with no ad ready, a new load starts unless app_pro is set.
 */
package app.ads2

import android.app.Activity
import androidx.preference.PreferenceManager
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.TreeApplication
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd

object InterstitialAdManager {

    /**
     * It is set only by InterstitialLoadCallback and cleared after a dismissal or a failed show,
     * so null means no ad is ready.
     */
    var interstitialAd: InterstitialAd? = null

    /**
     * It stays set only while an ad is on screen; every other path clears it before calling back.
     */
    var interstitialCallback: InterstitialCallback? = null

    fun showInterstitial(context: Activity, callback: InterstitialCallback) {
        this.interstitialCallback = callback

        // With app_pro set, no ad is shown or loaded and the caller gets onSkipped.
        if (!PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).getBoolean("app_pro", false)) {
            val currentTime = System.currentTimeMillis()
            val lastTimeShow = PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!)
                .getLong("KEY_LAST_TIME_SHOW_AD_FULL", 0)
            val maxDelay = PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!)
                .getLong("INTERVAL_BETWEEN_AD_IMPRESSIONS", 0)

            // For example, with the last dismissal at 10000 ms, an interval of 30000 ms and now at
            // 35000 ms, 25000 is under 30000, so a loaded ad is skipped. With both keys unset,
            // both read 0, so any loaded ad is shown.
            if (interstitialAd != null && (currentTime - lastTimeShow) >= maxDelay) {
                // Thiết lập callback khi quảng cáo đóng
                interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // Reset ad instance sau khi đóng
                        interstitialAd = null
                        PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).edit().putBoolean(
                            "KEY_IS_SHOWING_ADS_FULL", false
                        ).apply()
                        // The interval is measured from the moment the ad is dismissed, not from
                        // when it was shown.
                        PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).edit().putLong(
                            "KEY_LAST_TIME_SHOW_AD_FULL", System.currentTimeMillis()
                        ).apply()
                        // The field is cleared before the callback runs, so a showInterstitial
                        // call made from onAdDismissed keeps its own new callback.
                        val dismissedCallback = interstitialCallback
                        interstitialCallback = null
                        dismissedCallback?.onAdDismissed()
                        if (!PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).getBoolean("app_pro", false)) {
                            val adRequest = AdRequest.Builder().build()
                            // The activity passed to showInterstitial is captured here and used
                            // for the next load.
                            InterstitialAd.load(context, context.getString(R.string.full_ads), adRequest, InterstitialLoadCallback())
                        }
                    }

                    // A failed show is reported as onAdDismissed, leaves the last show time
                    // unchanged and starts no new load.
                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        interstitialAd = null
                        PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).edit()
                            .putBoolean("KEY_IS_SHOWING_ADS_FULL", false).apply()
                        val failedCallback = interstitialCallback
                        interstitialCallback = null
                        failedCallback?.onAdDismissed()
                    }
                }

                // Hiển thị quảng cáo
                interstitialAd?.show(context)
                // The flag is set to true here; the dismiss and failure callbacks set it back to
                // false.
                PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).edit()
                    .putBoolean("KEY_IS_SHOWING_ADS_FULL", true).apply()

            } else {
                // With no ad ready, the caller gets onNoAdLoaded and a load starts for a later
                // call.
                if (interstitialAd == null) {
                    // Gọi callback khi chưa load ads
                    interstitialCallback = null
                    callback.onNoAdLoaded()
                    if (!PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).getBoolean("app_pro", false)) {
                        val adRequest = AdRequest.Builder().build()
                        InterstitialAd.load(context, context.getString(R.string.full_ads), adRequest, InterstitialLoadCallback())
                    }
                } else {
                    // An ad is ready but the interval has not passed, so the cached ad is kept for
                    // later and the caller gets onSkipped.
                    interstitialCallback = null
                    callback.onSkipped()
                }
            }

        } else {
            interstitialCallback = null
            callback.onSkipped()
        }
    }

    interface InterstitialCallback {
        fun onAdDismissed()
        fun onNoAdLoaded()
        fun onSkipped()
    }
}
