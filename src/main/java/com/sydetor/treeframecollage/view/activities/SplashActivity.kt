/*
 * Runs the launch screen: it collects ad consent, sets up ads once they may be requested, then
 * either goes straight home or waits five seconds before offering an app-open ad. The
 * gatherConsent callback drives the flow through onConsentUpdate, which picks the route. The
 * countdown's onFinish hands off to AdFlowCallback, which calls back into startHome or showGuide.
 * The "IS_SPLASH" preference is set true in initViews and cleared in startHome.
 */
package com.sydetor.treeframecollage.view.activities

import android.content.Intent
import android.os.CountDownTimer
import android.widget.FrameLayout
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.view.custom.language.ViewLanguage
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.ump.FormError
import app.extensions.setVisible
import collage2.NetworkUtil
import o3.PermissionManager
import collage2.PreferenceHelper as AdPreferences
import collage2.ConsentManager
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class SplashActivity : BaseActivity() {

    internal var consentInformation: ConsentManager? = null
    private val languageView by lazy { ViewLanguage(this) }
    /**
     * Guards initAds, which both initData and onConsentUpdate can reach, so SDK setup and ad loads
     * happen at most once.
     */
    private val adsRequested = AtomicBoolean(false)
    /**
     * Whole seconds left on the countdown, rounded up; it is 0 when no countdown is ticking.
     */
    private var secondsLeft = 0L
    private var countDownTimer: CountDownTimer? = null

    override fun initViews() {
        AdPreferences.putBoolean("IS_SPLASH",true)
    }

    override fun getLayoutId(): Int {
        return R.layout.splash_activity
    }

    override fun onPhotoPicked(path: String) {
    }

    override fun onIntentSenderSuccess() {
    }

    override fun initData() {
        consentInformation = ConsentManager.getInstance(applicationContext)?.apply {
            gatherConsent(this@SplashActivity) { e -> onConsentUpdate(e) }
        }
        // If ads can already be requested, setup starts now without waiting for the gatherConsent
        // callback.
        if (consentInformation?.canRequestAds() == true) {
            initAds()
        }
    }

    private fun onConsentUpdate(e: FormError?) {
        consentInformation?.let { info ->
            if (info.canRequestAds()) {
               initAds()
            }
        }

        // Skip when an ad countdown is already running
        if (secondsLeft <= 0L) {
            // Pro users and offline devices go home at once; otherwise a five-second countdown
            // runs before the app-open ad.
            when {
                AdPreferences.getBoolean("app_pro") -> startHome()
                NetworkUtil.isNetworkAvailable(this) -> startCountdown(5L)
                else -> startHome()
            }
        }
    }

    private fun startCountdown(seconds: Long) {
        countDownTimer = object : CountDownTimer(seconds * 1000, 1000) {
            override fun onFinish() {
                secondsLeft = 0L
                (application as TreeApplication).appOpenAdManager.showAdIfAvailable(
                    this@SplashActivity,
                    AdFlowCallback(this@SplashActivity))
            }

            override fun onTick(msLeft: Long) {
                // Adding one rounds the value up: msLeft 4300 gives 4 + 1 = 5.
                secondsLeft =
                    TimeUnit.MILLISECONDS.toSeconds(msLeft) + 1
            }

        }.start()
    }

    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    internal fun startHome() {
        AdPreferences.putBoolean("IS_SPLASH",false)
        startActivity(Intent(this, NewHomeActivity::class.java))
        finish()
    }

    private fun initAds() {
        // getAndSet returns the old value, so only the first call gets past this check.
        if (adsRequested.getAndSet(true)) {
            return
        }
        if (!AdPreferences.getBoolean("app_pro")) {
            MobileAds.initialize(this) { }
            val testDeviceIds = listOf(
                "84CB5FE7258EC72ED2A37C62FD1EC621",
                "842FB36BCB3660E8DACCB309399E023C",
                "69016159938F2F147F0C7D1DC7C24BF8"
            )
            val configuration = RequestConfiguration.Builder()
                .setTestDeviceIds(testDeviceIds).build()
            MobileAds.setRequestConfiguration(configuration)
            MobileAds.setAppMuted(true)
            MobileAds.setAppVolume(0.0F)

            // These calls sit inside the non-pro branch, so pro users skip the permission setup
            // and the app-open ad preload.
            PermissionManager.init(this@SplashActivity)
            (application as TreeApplication).appOpenAdManager.loadAd(this)
            // The language view's native ad is loaded only while the guide is unfinished, which is
            // the case where AdFlowCallback may call showGuide.
            if (!AdPreferences.getBoolean("IS_FINISH_GUIDE")) {
                languageView.loadNativeAd()
            }
        }
    }

    internal fun showGuide() {
        languageView.showCloseButton()
        findViewById<FrameLayout>(R.id.viewGuide)!!.setVisible(true)
        // Clearing the container first detaches languageView if it was added before, because
        // adding a view that already has a parent throws.
        findViewById<FrameLayout>(R.id.viewGuide)!!.removeAllViews()
        findViewById<FrameLayout>(R.id.viewGuide)!!.addView(languageView)
        languageView.setListener(object : ViewLanguage.LanguageActionListener {
            override fun onClose() {
                finishAffinity()
            }

            override fun onConfirm(code: String) {
                AdPreferences.putBoolean("IS_FINISH_GUIDE", true)
                AdPreferences.putString("KEY_LANGUAGE",code)
                startHome()
            }
        })
    }
}
