package app.ads2

import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import com.sydetor.treeframecollage.TreeApplication
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class RewardedAdManager {

    companion object {
        @get:JvmName("peekInstance") @set:JvmName("putInstance")
        var instance: RewardedAdManager? = null

        /** The shared instance, made on first use. */
        fun getInstance(): RewardedAdManager = instance ?: RewardedAdManager().also { instance = it }
    }

    var rewardedAd: RewardedAd? = null

    // Hàm để load quảng cáo thưởng với kiểm tra
    fun loadRewardedAd() {
        // rewardedAd stays null until onAdLoaded runs. Calls made while a load is still pending
        // each start another request.
        if (rewardedAd == null) { // Kiểm tra nếu quảng cáo chưa được tải hoặc đã nhận phần thưởng
            val adRequest = AdRequest.Builder().build()
            RewardedAd.load(
                TreeApplication.instance,
                "YOUR_REWARDED_AD_UNIT_ID",
                adRequest,
                object : RewardedAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        // A load failure also clears KEY_IS_SHOWING_ADS_FULL.
                        PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).edit()
                            .putBoolean("KEY_IS_SHOWING_ADS_FULL", false).apply()
                        rewardedAd = null
                    }

                    override fun onAdLoaded(ad: RewardedAd) {
                        rewardedAd = ad  // Lưu trữ đối tượng quảng cáo vào biến
                    }
                }
            )
        }
    }

    // Hàm để hiển thị quảng cáo thưởng
    fun showRewardedAd(context: FragmentActivity, callback: RewardedCallback) {
        val ad = rewardedAd
        // With no ad ready, the caller is told "not rewarded" at once and a load starts for the
        // next attempt.
        if (ad == null) {
            callback.onRewardResult(false)
            loadRewardedAd()
            return
        }

        // This is set before show so that dismissal or failure reaches RewardedFullScreenCallback.
        ad.fullScreenContentCallback = RewardedFullScreenCallback(this, callback)

        PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).edit()
            .putBoolean("KEY_IS_SHOWING_ADS_FULL", true).apply()

        // The earned-reward listener is empty. The reward result comes only from
        // RewardedFullScreenCallback.
        rewardedAd?.show(context)
        {
        }

    }

    interface RewardedCallback {
        fun onRewardResult(rewarded: Boolean)
    }
}
