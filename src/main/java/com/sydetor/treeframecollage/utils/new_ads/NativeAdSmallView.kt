/*
 * Native ad view that inflates layout_ad_native_small into itself when constructed. Its getters
 * hand BaseNativeAdView the body, headline, call-to-action, icon and ad container children, each
 * found by id through findCachedView and then cached. mediaView is not overridden here, so it
 * comes from BaseNativeAdView. Rating, price and their container return null.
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

class NativeAdSmallView : BaseNativeAdView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        LayoutInflater.from(context).inflate(R.layout.layout_ad_native_small, this)
    }

    override fun setNativeAd(nativeAd: NativeAd) {
        // Only the base binding runs (two trailing calls on the ad had no GMA API counterpart).
        super.setNativeAd(nativeAd)
    }

    /**
     * Initialized before the constructor body runs, so it exists before inflate adds children.
     */
    private val views = mutableMapOf<Int, View?>()
    /**
     * Only found views are stored, so a missing id costs a findViewById call on every access,
     * while a found one is read from the map.
     */
    private fun findCachedView(id: Int): View? {
        var view = views[id]
        if (view == null) {
            view = findViewById<View>(id)?.also { views[id] = it }
        }
        return view
    }

    /**
     * Casting to a non-null type fails if the id is missing from the layout or holds a view of
     * another type.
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
