package app.belverix

import android.content.ComponentName
import android.content.Context
import android.os.Build

import androidx.activity.ComponentActivity
import androidx.appcompat.app.g_2
import androidx.appcompat.widget.d1_2
import collage2.PreferenceHelper

import ads.AdManager
import app.ads2.InterstitialLoadCallback

import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.ui.splash.SplashActivity
import com.sydetor.treeframecollage.view.editor.TreeEditorView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.material.carousel.CarouselLayoutManager
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.services.ads.operation.load.LoadOperationState

import localelist.LocaleListHolder
import localelist.PlatformLocaleList
import localestorage.LocaleStorageHelper

// kind selects which task is run on target
class InitRunnable(val target: Any, val kind: Int) : Runnable
{
    // Every branch casts target without a check. There is no branch for 7, so kind 7 and any value
    // above 9 are cast to IUnityAdsInitializationListener.
    override fun run(){
        when (kind){
            0 -> {
                val t = target as ComponentActivity.i_2
                // c runs at most once. Clearing it stops a second run from repeating it.
                if (t.c != null) {
                    t.c!!.run()
                    t.c = null
                }
            }
            1 -> {
                val t = target as Context
                val sdk = Build.VERSION.SDK_INT
                // On API 33 and up, this block runs only while the component's enabled setting is
                // not 1. Setting it to 1 at the end makes later runs skip the block.
                if (sdk >= 33) {
                    val name = ComponentName(t, "androidx.appcompat.app.AppLocalesMetadataHolderService")
                    if (t.packageManager.getComponentEnabledSetting(name) != 1) {
                        val locales: LocaleListHolder
                        if (sdk >= 33) {
                            // locale service of the first delegate that still has a context
                            var localeManager: Any? = null
                            for (ref in g_2.i) {
                                val delegate = ref.get() ?: continue
                                val delegateContext = delegate.f() ?: continue
                                localeManager = delegateContext.getSystemService("locale")
                                break
                            }
                            locales = if (localeManager != null) {
                                LocaleListHolder(PlatformLocaleList(g_2.b_2.a(localeManager)))
                            } else {
                                LocaleListHolder.EMPTY
                            }
                        } else {
                            locales = g_2.d ?: LocaleListHolder.EMPTY
                        }
                        // Stored locales are applied only when the platform reports none, so a
                        // locale list that is already set is never overwritten.
                        if (locales.impl.isEmpty()) {
                            val stored = LocaleStorageHelper.readLocales(t)
                            val systemService = t.getSystemService("locale")
                            if (systemService != null) {
                                g_2.b_2.b(systemService, g_2.a_2.a(stored))
                            }
                        }
                        t.packageManager.setComponentEnabledSetting(name, 1, 1)
                    }
                }
                // h_4 is set on every run: below API 33, when the block is skipped, and after it
                // runs.
                g_2.h_4 = true
            }
            2 -> {
                val t = target as d1_2
                t.a()
            }
            3 -> {
                val t = target as com.applovin.exoplayer2.ui.d_2
                t.a()
            }
            4 -> {
                val t = target as com.applovin.impl.sdk.k_2
                com.applovin.impl.sdk.k_2.h(t)
            }
            5 -> {
                val t = target as SplashActivity
                val app = TreeApplication.instance
                // The interstitial and app-open ads load only when the "app_pro" check is false.
                // AdManager loads either way.
                if (!PreferenceHelper.getBoolean(app, app, "app_pro", false)) {
                    val request = AdRequest.Builder().build()
                    InterstitialAd.load(t, t.getString(R.string.full_ads), request, InterstitialLoadCallback())
                }
                // AdManager.instance is created on first use, and load() is then always called.
                if (AdManager.instance == null) {
                    AdManager.instance = AdManager()
                }
                AdManager.instance!!.load()
                val application = t.application as TreeApplication
                val app1 = TreeApplication.instance
                if (!PreferenceHelper.getBoolean(app1, app1, "app_pro", false)) {
                    application.appOpenAdManager.loadAd(t)
                }
                val app2 = TreeApplication.instance
                // The language view is shown as long as the "IS_FINISH_GUIDE" check is false.
                if (!PreferenceHelper.getBoolean(app2, app2, "IS_FINISH_GUIDE", false)) {
                    t.viewLanguage.show()
                }
            }
            6 -> {
                val t = target as TreeEditorView
                TreeEditorView.refresh(t)
            }
            8 -> {
                val t = target as CarouselLayoutManager
                t.W0()
            }
            9 -> {
                val t = target as LoadOperationState
                LoadOperationState.a(t)
            }
            else -> {
                val t = target as IUnityAdsInitializationListener
                t.onInitializationComplete()
            }
        }
    }
}
