package app.ads3

import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import com.sydetor.treeframecollage.TreeApplication
import com.unity3d.ads.UnityAds
import com.unity3d.ads.UnityAdsShowOptions

object FullAdController {
    /**
     * Placement id of the ready full ad. Null means nothing is loaded, so showFullAd starts a load
     * instead of showing.
     */
    var loadedAdId: String? = null

    /**
     * Callback khi quảng cáo hiển thị xong (thành công hay lỗi).
     */
    interface FullAdCallback {
        fun onComplete()
    }

    /**
     * Hiển thị quảng cáo Full ID:ad_full (đã load sẵn).
     * Sau khi show xong → tự load lại cho lần sau.
     */
    fun showFullAd(activity: FragmentActivity, callback: FullAdCallback) {
        // With no ad loaded, the callback fires at once so the caller's flow continues. The new
        // load only helps a later call.
        if (loadedAdId != null) {
            // CÒN quảng cáo đã load → hiển thị
            UnityAds.show(activity, loadedAdId!!, UnityAdsShowOptions(), FullAdShowListener(callback))
        } else {
            // KHÔNG CÒN quảng cáo → load lại cho lần sau
            val prefs = PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!)
            prefs.edit().putBoolean("KEY_IS_SHOWING_ADS_FULL", false).apply()
            UnityAds.load("ad_full", FullAdLoadListener())
            callback.onComplete() // Không hiện ads, gọi callback
        }
    }
}
