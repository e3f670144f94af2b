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
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Native ad layout with a media view; rating, price and their container always return null here.
 */
class NativeAdBigViewGuide : BaseNativeAdView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        // Inflating with this as parent attaches the ad views as children, so findViewById on this
        // finds them.
        LayoutInflater.from(context).inflate(R.layout.layout_ad_native_guide, this)
    }

    private val views = mutableMapOf<Int, View?>()
    /**
     * A found view is cached per id. A miss is not stored, so later calls search again.
     */
    private fun findCachedView(id: Int): View? {
        var view = views[id]
        if (view == null) {
            view = findViewById(id)?.also { views[id] = it }
        }
        return view
    }

    override fun getMediaView(): MediaView {
        // The casts in the getters throw if the id is absent or the view has another type.
        return findCachedView(R.id.ad_media) as MediaView
    }

    override fun getSubTitleView(): AppCompatTextView {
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
