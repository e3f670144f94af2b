/*
 * Native ad view that inflates view_ad_native_exit into itself when constructed. Its getters give
 * BaseNativeAdView the media, body, headline, call-to-action, icon and ad container children by
 * id. Each lookup goes through findCachedView, which caches hits in a map. Rating, price and their
 * container return null, so this layout provides none of them.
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
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView

class NativeAdExitView : BaseNativeAdView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        LayoutInflater.from(context).inflate(R.layout.view_ad_native_exit, this)
    }

    /**
     * Kotlin initializes this before the constructor body runs, so it is ready before inflate adds
     * any children.
     */
    private val views = mutableMapOf<Int, View?>()
    /**
     * Returns the cached view on a hit. On a miss it calls findViewById and stores only a non-null
     * result, so an id missing from the layout is looked up again each time.
     */
    private fun findCachedView(id: Int): View? {
        var view = views[id]
        if (view == null) {
            view = findViewById<View>(id)?.also { views[id] = it }
        }
        return view
    }

    /**
     * The non-null cast throws if the id is missing or holds another view type.
     */
    override val mediaView: MediaView get() {
        return findCachedView(R.id.ad_media) as MediaView
    }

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
