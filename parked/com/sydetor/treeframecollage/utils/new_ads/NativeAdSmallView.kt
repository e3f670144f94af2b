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
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Small native ad without a media view override; rating, price and their container always return
 * null.
 */
class NativeAdSmallView : BaseNativeAdView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        LayoutInflater.from(context).inflate(R.layout.ad_native_small, this)
    }

    override fun setNativeAd(nativeAd: NativeAd) {
        // The base binding runs first, then f() and h() are called on the same ad.
        super.setNativeAd(nativeAd)
        nativeAd.f()
        nativeAd.h()
    }

    private val views = mutableMapOf<Int, View?>()
    /**
     * Caches each found view by id. A miss is not cached, so later calls search the hierarchy
     * again.
     */
    private fun findCachedView(id: Int): View? {
        var view = views[id]
        if (view == null) {
            view = findViewById(id)?.also { views[id] = it }
        }
        return view
    }

    override fun getSubTitleView(): AppCompatTextView {
        // The casts throw if the layout lacks the id or uses another view type.
        return findCachedView(R.id.ad_body) as AppCompatTextView
    }

    override fun getCallActionButtonView(): AppCompatButton {
        return findCachedView(R.id.ad_call_to_action) as AppCompatButton
    }

    override fun getTitleView(): AppCompatTextView {
        return findCachedView(R.id.ad_headline) as AppCompatTextView
    }


    override fun getAdView(): NativeAdView {
        return findCachedView(R.id.adView) as NativeAdView
    }

    override fun getIconView(): AppCompatImageView {
        return findCachedView(R.id.ad_app_icon) as AppCompatImageView
    }

    override fun getViewContainerRate_Price(): View? {
        return null
    }

    override fun getRatingView(): AppCompatRatingBar? {
        return null
    }

    override fun getPriceView(): AppCompatTextView? {
        return null
    }
}
