/*
 * Application subclass that publishes itself through a static `instance`, keeps one shared holder
 * for the bitmaps screens pass to each other, and, for users whose `app_pro` flag is false, runs
 * app-open ads. `onCreate` sets `instance` first, then installs a VM policy, then does the ad
 * setup only in the non-pro branch: it registers activity callbacks, adds `consentHelper` to the
 * process lifecycle and creates `AppOpenAdManager`. The manager loads one ad at a time and treats
 * it as usable for four hours. When an ad is shown, the manager clears it after dismissal or
 * failure and reloads it if consent allows requests.
 */
package com.sydetor.treeframecollage

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.StrictMode
import collage2.PreferenceHelper
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import app.ads.AppOpenObserver
import collage2.ConsentManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date

class TreeApplication :  Application(), Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Built at construction with this application, but it only observes the process lifecycle when
     * `onCreate` takes the non-pro branch.
     */
    val consentHelper = AppOpenObserver(this)
    /**
     * Assigned only when `app_pro` is false; reading it before that assignment, or at all for pro
     * users, throws `UninitializedPropertyAccessException`.
     */
    lateinit var appOpenAdManager: AppOpenAdManager
    var currentActivity: Activity? = null

    /**
     * The bitmaps the older screens hand to each other, in one holder: FilterEditor
     * reads and writes the edit bitmap (getEditBitmap/setEditBitmap), which ImageEditorActivity
     * also starts from; TextActivity writes the text bitmap (getBitmapStore().setTextBitmap), which
     * FrameCollageActivity reads (getTextBitmap);
     * ImageEditorActivity writes its result (getDataManager().setEditedBitmap). TreeFrameActivity
     * reads both through getState(): the text bitmap as getCapturedBitmap, the edited one as
     * getEditedBitmap.
     */
    class BitmapStore {
        var editBitmap: Bitmap? = null
        var textBitmap: Bitmap? = null
        var editedBitmap: Bitmap? = null
        /**
         * An alias for `textBitmap`, not a separate slot, so writing `textBitmap` changes what
         * `capturedBitmap` returns.
         */
        val capturedBitmap: Bitmap? get() = textBitmap
    }
    val bitmapStore = BitmapStore()
    /**
     * Returns the same `bitmapStore` object, so writes made through `dataManager` are visible
     * through `state` and `bitmapStore`.
     */
    val dataManager: BitmapStore get() = bitmapStore
    /**
     * Delegates to the store, so the app-level property and `bitmapStore.editBitmap` can never
     * hold different bitmaps.
     */
    var editBitmap: Bitmap?
        get() = bitmapStore.editBitmap
        set(value) { bitmapStore.editBitmap = value }
    val textBitmap: Bitmap? get() = bitmapStore.textBitmap

    override fun onCreate() {
        super.onCreate()
        // Must run before anything reads `state` or `AppContextHolder.context`; both go through
        // this `lateinit` field and throw if it is still unset.
        instance = this

        val builder = StrictMode.VmPolicy.Builder()
        // Installs a policy built with no detections enabled, replacing any VM policy already
        // active for the process.
        StrictMode.setVmPolicy(builder.build())

        // Ads are only set up for non-pro users
        if (!PreferenceHelper.getBoolean(instance, instance, "app_pro", false)){
            // These callbacks are registered only here, so `onActivityStarted`, which reads
            // `appOpenAdManager`, runs only once the manager exists.
            registerActivityLifecycleCallbacks(this)
            ProcessLifecycleOwner.get().lifecycle.addObserver(consentHelper)
            appOpenAdManager = AppOpenAdManager()
        }
    }

    override fun onActivityStarted(activity: Activity) {
        // An activity started while an ad is on screen is not recorded, so `currentActivity` keeps
        // the activity that was current before the ad.
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityDestroyed(activity: Activity) {}

    object AppContextHolder {
        /**
         * Reads through `instance`, so it is valid only after `onCreate` has run.
         */
        val context: Context
            get() = instance.applicationContext
    }
    companion object {
        lateinit var instance : TreeApplication
        val state: BitmapStore get() = instance.bitmapStore
    }

    inner class AppOpenAdManager {
        /**
         * Set only by a successful load and cleared when the ad is dismissed or fails to show.
         */
        var appOpenAd: AppOpenAd? = null
            private set

        /**
         * Blocks a second request while one is pending, so at most one load is in flight.
         */
        private var isLoadingAd = false
        var isShowingAd = false
            private set
        /**
         * Epoch milliseconds of the last successful load; it stays 0 until then.
         */
        private var loadTime: Long = 0
        val consentManager: ConsentManager = ConsentManager.factory.getInstance(applicationContext)
    
        /**
         * Returns at once if a load is pending or a fresh ad is cached. The result arrives later
         * through the callback, and a failed load only clears the flag, with no retry.
         */
        fun loadAd(context: Context) {
            if (isLoadingAd || (isAdAvailable())){
                return
            }
    
            isLoadingAd = true
    
            val request = AdRequest.Builder().build()
    
            AppOpenAd.load(
                context,
                getString(R.string.ad_open_app_id),
                request,
                object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAdLoaded(ad: AppOpenAd) {
                        appOpenAd = ad
                        isLoadingAd = false
                        loadTime = Date().time
                    }
    
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        isLoadingAd = false
                    }
                }
            )
        }
    
        /**
         * Example with `numHours` 4: an ad loaded 3 hours ago gives 10,800,000 < 14,400,000, so
         * the result is true. At 4 hours or more the result is false.
         */
        private fun wasLoadTimeLessThanNHoursAgo(numHours: Long): Boolean {
            val dateDifference = (Date().time - loadTime)
            val numMilliSecondsPerHour: Long = 3600000
            return dateDifference < (numMilliSecondsPerHour * numHours)
        }
    
        fun isAdAvailable(): Boolean {
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4)
        }
    
        /**
         * Returns at once if an ad is already showing. The listener is always completed, either
         * immediately when no ad is ready or after the ad closes or fails.
         */
        fun showAdIfAvailable(activity: Activity, listener: OnShowAdCompleteListener) {
            if (isShowingAd) {
                return
            }
    
            if (!isAdAvailable()) {
                listener.onComplete()
                // Reloads only when the consent information allows ad requests; otherwise no ad is
                // fetched for the next call.
                if (consentManager.consentInfo.canRequestAds()){
                    loadAd(activity)
                }
                return
    
            }
    
            // The callback is attached before `show`, so both dismissal and failure clear the
            // spent ad, reset `isShowingAd` and can start the next load.
            appOpenAd?.fullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        appOpenAd = null
                        isShowingAd = false
                        listener.onComplete()
                        if (consentManager.consentInfo.canRequestAds()){
                            loadAd(activity)
                        }
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        appOpenAd = null
                        isShowingAd = false
                        listener.onComplete()
                        if (consentManager.consentInfo.canRequestAds()){
                            loadAd(activity)
                        }
                    }

                    override fun onAdShowedFullScreenContent() {}
                }
            // Set before `show` so that repeat calls return early and `onActivityStarted` stops
            // updating `currentActivity` while the ad is up.
            isShowingAd = true
            appOpenAd?.show(activity)
        }
    
    }
    interface OnShowAdCompleteListener {
        fun onComplete()
    }
    
    
}
