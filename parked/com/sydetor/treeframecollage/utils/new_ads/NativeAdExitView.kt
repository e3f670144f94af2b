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
 * Exit-screen native ad with a media view; rating, price and their container always return null
 * here.
 */
class NativeAdExitView : BaseNativeAdView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        // Inflating with this as parent makes the ad ids reachable through findViewById on this.
        LayoutInflater.from(context).inflate(R.layout.view_ad_native_exit, this)
    }

    private val views = mutableMapOf<Int, View?>()
    /**
     * Each found view is cached by id after the first lookup. A null result is not cached and is
     * looked up again next time.
     */
    private fun findCachedView(id: Int): View? {
        var view = views[id]
        if (view == null) {
            view = findViewById(id)?.also { views[id] = it }
        }
        return view
    }

    override fun getMediaView(): MediaView {
        // The casts throw if the layout lacks the id or holds another view type.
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
