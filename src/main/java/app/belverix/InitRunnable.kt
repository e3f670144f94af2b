package app.belverix

import android.content.Context

import collage2.PreferenceHelper

import app.ads2.RewardedAdManager
import app.extensions.show
import app.ads2.InterstitialLoadCallback

import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.ui.splash.SplashActivity
import com.sydetor.treeframecollage.view.editor.TreeEditorView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.unity3d.ads.IUnityAdsInitializationListener


// kind selects which task is run on target
class InitRunnable(val target: Any, val kind: Int) : Runnable
{
    // Every branch casts target without a check. Kinds other than 5 and 6 are cast to
    // IUnityAdsInitializationListener.
    override fun run(){
        when (kind){
            5 -> {
                val t = target as SplashActivity
                val app = TreeApplication.instance
                // The interstitial and app-open ads load only when the "app_pro" check is false.
                // The rewarded ad loads either way.
                if (!PreferenceHelper.getBoolean(app, app, "app_pro", false)) {
                    val request = AdRequest.Builder().build()
                    InterstitialAd.load(t, t.getString(R.string.full_ads), request, InterstitialLoadCallback())
                }
                // RewardedAdManager.instance is created on first use, and the load is then always started.
                if (RewardedAdManager.instance == null) {
                    RewardedAdManager.instance = RewardedAdManager()
                }
                RewardedAdManager.instance!!.loadRewardedAd()
                val application = t.application as TreeApplication
                val app1 = TreeApplication.instance
                if (!PreferenceHelper.getBoolean(app1, app1, "app_pro", false)) {
                    application.appOpenAdManager.loadAd(t)
                }
                val app2 = TreeApplication.instance
                // The language view is shown as long as the "IS_FINISH_GUIDE" check is false.
                if (!PreferenceHelper.getBoolean(app2, app2, "IS_FINISH_GUIDE", false)) {
                    t.viewLanguage.show()
                    t.viewLanguage.loadNativeAd()
                }
            }
            6 -> {
                val t = target as TreeEditorView
                t.refresh()
            }
            else -> {
                val t = target as IUnityAdsInitializationListener
                t.onInitializationComplete()
            }
        }
    }
}
