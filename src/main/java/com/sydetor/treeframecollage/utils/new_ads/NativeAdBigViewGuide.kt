/*
 * Native ad view that inflates layout_ad_native_guide into itself on construction. Each getter
 * that BaseNativeAdView overrides returns a child found by id through findCachedView, which keeps
 * found views in a map. Rating, price and their container return null, so this layout supplies
 * none of them.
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

class NativeAdBigViewGuide : BaseNativeAdView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        LayoutInflater.from(context).inflate(R.layout.layout_ad_native_guide, this)
    }

    /**
     * Kotlin runs property initializers before the secondary constructor body, so this map exists
     * before inflate adds the children.
     */
    private val views = mutableMapOf<Int, View?>()
    /**
     * A missing id gives null, which is not stored, so that id is searched again on every call. A
     * found view is returned from the map after the first lookup.
     */
    fun findCachedView(id: Int): View? {
        var view = views[id]
        if (view == null) {
            view = findViewById<View>(id)?.also { views[id] = it }
        }
        return view
    }

    /**
     * The cast fails if the id is absent or names a view of another type, because the target type
     * is non-null.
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
