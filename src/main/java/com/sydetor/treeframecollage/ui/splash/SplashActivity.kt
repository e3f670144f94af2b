package com.sydetor.treeframecollage.ui.splash

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import app.belverix.InitRunnable
import app.extensions.hide
import app.extensions.isVisible
import androidx.preference.PreferenceManager
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.ui.base.BaseActivity
import com.sydetor.treeframecollage.ui.home.MainActivity
import com.sydetor.treeframecollage.view.language.ViewLanguage
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import collage2.ConsentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ads3.FullAdLoadListener
import app.ads3.RewardLoadListener
import com.sydetor.treeframecollage.databinding.SplashBinding
import java.util.Arrays
import java.util.concurrent.atomic.AtomicBoolean

class SplashActivity : BaseActivity<SplashBinding>() , IUnityAdsInitializationListener {

    companion object {
        const val idle = 0
    }

    // Read by InitRunnable kind 5, which shows it on the first run.
    val viewLanguage by lazy { ViewLanguage(this) }
    private var consentHelper: ConsentManager? = null

    private var adStartTime: Long = 0
    private val adsRequested = AtomicBoolean(false)

    // Set once the consent and ad set-up are done; the home screen then waits only for the language guide.
    private var readyForMain = false

    override fun inflateViewBinding() = SplashBinding.inflate(layoutInflater)

    override fun onInitViews() {
        // The first-run language guide covers the splash; InitRunnable shows it.
        viewLanguage.hide()
        viewLanguage.setListener(LanguageGuideListener(this))
        (viewBinding.root as ViewGroup).addView(
            viewLanguage, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    override fun onInitData() {
        InitRunnable(this, 5).run()
        getRemoteConfig()
        consentHelper = ConsentManager.factory.getInstance(applicationContext)
        requestConsentAndInit()
    }

    override fun onAfterPermissionSetup() {
        UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", false, this)
        PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).edit().putBoolean("IS_SPLASH", true).apply()
    }

    private fun resetAndOpenMain() {
        readyForMain = true
        // While the language guide is open, home opens once a language is chosen.
        if (viewLanguage.isVisible() || isFinishing) return
        // Reward items saved in MY_REWARD_ITEM are wiped each time the splash hands off to
        // MainActivity.
        TreeApplication.instance!!.getSharedPreferences("MY_REWARD_ITEM", Context.MODE_PRIVATE).edit().clear().apply()
        // IS_SPLASH is set true in onAfterPermissionSetup and cleared here as the splash screen
        // closes.
        PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).edit().putBoolean("IS_SPLASH", false).apply()
        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
        finish()
    }

    private fun requestConsentAndInit() {
        // Shared by the success and failure paths of the consent request.
        val onConsentGathered: (FormError?) -> Unit = { _ ->
            if (consentHelper?.consentInfo?.canRequestAds() == true) {
                initializeMobileAdsSdk()
            } else {
                // Without consent for ads, the app goes on to home without the ad SDK.
                resetAndOpenMain()
            }
        }

        val debugSettings = ConsentDebugSettings.Builder(this)
            .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
            .addTestDeviceHashedId("8416AC5E807173D507B7C836A5BF7D87")
            .build()

        val params = ConsentRequestParameters
            .Builder()
            .setTagForUnderAgeOfConsent(false) // Set tag for under age of consent. Here false means users are not under age.
            .build()
        consentHelper?.apply {
            consentInfo.requestConsentInfoUpdate(this@SplashActivity, params, {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(this@SplashActivity) { formError ->
                    onConsentGathered(formError)
                }
            }, { requestConsentError ->
                onConsentGathered(requestConsentError)
            })

            // Consent kept from an earlier session can already allow ads, so initialization starts
            // here without waiting for the update callback.
            if (consentInfo.canRequestAds()) {
                initializeMobileAdsSdk()
            }
        }
    }

    private fun initializeMobileAdsSdk() {
        // Both the synchronous check and the consent callback can reach this method, so getAndSet
        // lets only the first call proceed and later calls return at once.
        if (adsRequested.getAndSet(true)) {
            return
        }

        // Pro users get no ad SDK setup and go straight on to MainActivity.
        val isAppPro = PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).getBoolean("app_pro", false)
        if (isAppPro) {
            resetAndOpenMain()
            return
        }

        val testDeviceIds = Arrays.asList("8416AC5E807173D507B7C836A5BF7D87", "845D3B3D6A5F24DDF44CC22F259FF883", "69B0068CAE899BC0CAFC5E3D01D04119")
        val configuration = RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build()
        MobileAds.setRequestConfiguration(configuration)

        // Initialize the Google Mobile Ads SDK.
        CoroutineScope(Dispatchers.IO).launch {
            MobileAds.initialize(this@SplashActivity) {}
            MobileAds.setAppMuted(true)
            MobileAds.setAppVolume(0F)
            // MainActivity is started on the UI thread once the initialize call returns on the IO
            // dispatcher.
            runOnUiThread {
                resetAndOpenMain()
            }
        }
    }

    private fun getRemoteConfig() {
        val config = Firebase.remoteConfig
        config.apply {
            setConfigSettingsAsync(remoteConfigSettings {
                // Fetches are throttled to once per hour (3600 s); in between, cached or default
                // values are activated.
                minimumFetchIntervalInSeconds = 3600
            })
            setDefaultsAsync(R.xml.remote_config_defaults)
            fetchAndActivate().addOnCompleteListener(this@SplashActivity) {
                // The fetched values (the defaults when nothing was fetched) are stored in the default
                // preferences, where the screens read them.
                PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).edit()
                    .putString("IS_HOT_FRAME", config.getString("IS_HOT_FRAME"))
                    .putBoolean("IS_SHOW_UNITY_REWARD", config.getBoolean("IS_SHOW_UNITY_REWARD"))
                    .putBoolean("IS_AD_BANNER_PICK_TREE_FRAME", config.getBoolean("IS_AD_BANNER_PICK_TREE_FRAME"))
                    .putBoolean("IS_AD_NATIVE_SHARE", config.getBoolean("IS_AD_NATIVE_SHARE"))
                    .putLong("INTERVAL_BETWEEN_AD_IMPRESSIONS", config.getLong("INTERVAL_BETWEEN_AD_IMPRESSIONS"))
                    .apply()
            }
        }

    }
    override fun onInitializationComplete() {
        UnityAds.load("ad_full", FullAdLoadListener())

        // The reward unit loads only when IS_SHOW_UNITY_REWARD is set, while ad_full always loads.
        if (PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).getBoolean("IS_SHOW_UNITY_REWARD", false)) {
            UnityAds.load("ad_reward", RewardLoadListener())
        }
    }

    /**
     * On failure no Unity ad units are loaded.
     */
    override fun onInitializationFailed(
        error: UnityAds.UnityAdsInitializationError?,
        message: String?
    ) = Unit

    /**
     * First-run language guide: the chosen code is stored as "KEY_LANGUAGE" (applied by every
     * screen), the guide is marked finished and the splash goes on to home.
     */
    private class LanguageGuideListener(private val activity: SplashActivity) : ViewLanguage.ViewLanguageListener {
        override fun onLanguageSelected(code: String) {
            PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).edit().putString("KEY_LANGUAGE", code).apply()
            onClose()
        }

        override fun onClose() {
            PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).edit().putBoolean("IS_FINISH_GUIDE", true).apply()
            activity.viewLanguage.hide()
            if (activity.readyForMain) activity.resetAndOpenMain()
        }
    }
}
