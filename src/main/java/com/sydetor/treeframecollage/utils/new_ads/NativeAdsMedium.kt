/*
 * Native ad view that inflates ad_native_medium into itself on construction. BaseNativeAdView
 * reads the body, headline, call-to-action, icon and ad container through these getters, and each
 * one resolves its id through findCachedView and its map. mediaView is left to BaseNativeAdView,
 * and rating, price and their container return null.
 */
package com.sydetor.treeframecollage.utils.new_ads

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatTextView
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.ads.BaseNativeAdView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

class NativeAdsMedium : BaseNativeAdView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        LayoutInflater.from(context).inflate(R.layout.ad_native_medium, this)
    }

    override fun setNativeAd(nativeAd: NativeAd) {
        // Only the base binding runs (two trailing calls on the ad had no GMA API counterpart).
        super.setNativeAd(nativeAd)
    }

    /**
     * Kotlin sets this up before the constructor body, so it is ready before inflate adds the
     * children.
     */
    private val views = mutableMapOf<Int, View?>()
    /**
     * Caches only non-null results: a found view is reused from the map, while a missing id is
     * searched again each call.
     */
    private fun findCachedView(id: Int): View? {
        var view = views[id]
        if (view == null) {
            view = findViewById<View>(id)?.also { views[id] = it }
        }
        return view
    }

    /**
     * The non-null cast throws when the id is absent or refers to a different view type.
     */
    override val subTitleView: AppCompatTextView get() {
        return findCachedView(R.id.ad_body) as AppCompatTextView
    }

    override val callActionButtonView: AppCompatButton get() {
        return findCachedView(R.id.ad_call_to_action) as AppCompatButton
    }

    override val titleView: AppCompatTextView get() {
        return findCachedView(R.id.ad_headline) as AppCompatTextView
    }


    override val adView: NativeAdView get() {
        return findCachedView(R.id.adView) as NativeAdView
    }

    override val iconView: AppCompatImageView get() {
        return findCachedView(R.id.ad_app_icon) as AppCompatImageView
    }

    override val viewContainerRate_Price: View? get() {
        return null
    }

    override val ratingView: AppCompatRatingBar? get() {
        return null
    }

    override val priceView: AppCompatTextView? get() {
        return null
    }
}
