/*
 * Handles the outcome of a native ad load for GalleryActivity. On success the native ad view
 * replaces the banner container. On failure it builds a collapsible banner AdView, sized by the
 * activity's getAdSize, and loads it into flAds.
 */
package com.sydetor.treeframecollage.ui.gallery

import gallery.GalleryAdListener as BannerAdListener
import android.os.Bundle
import com.sydetor.treeframecollage.R
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd
import app.extensions.hide
import app.extensions.setVisible
import app.extensions.show
import app.ads2.ContextNativeAdLoader
import java.util.UUID

class GalleryAdListener(private val activity: GalleryActivity) : ContextNativeAdLoader.ContextNativeAdCallback {
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        activity.viewBinding.flAds.hide()
        activity.viewBinding.nativeAds.setVisible(true)
        activity.viewBinding.nativeAds.setNativeAd(nativeAd)
    }

    override fun onAdFailed() {
        activity.viewBinding.flAds.show()
        activity.viewBinding.nativeAds.hide()
        val adView = AdView(activity)
        adView.adUnitId = activity.getString(R.string.banner_ads)
        val container = activity.viewBinding.flAds
        container.setVisible(true)
        val adSize = activity.getAdSize()
        // BannerAdListener is the imported gallery.GalleryAdListener, not this class.
        adView.adListener = BannerAdListener(activity)
        adView.setAdSize(adSize)
        // Request a collapsible banner anchored at the bottom.
        val extras = Bundle().apply {
            putString("collapsible", "bottom")
            // Each banner request carries a new random id.
            putString("collapsible_request_id", UUID.randomUUID().toString())
        }

        val adRequest = AdRequest.Builder()
            .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            .build()
        // Clearing the container first means a repeated fallback leaves a single banner in flAds
        // rather than stacking them.
        container.removeAllViews()
        container.addView(adView)
        adView.loadAd(adRequest)
    }

}
