/*
 * Inflates the small native ad layout as this view's only child and exposes its parts through the
 * properties overridden from BaseNativeAdView. The constructor checks the required children in a
 * fixed order and updates missingId before each lookup, so a missing one is reported by id in a
 * NullPointerException. Unlike the medium variant, it requires no extra container, and its getters
 * return binding fields without casts. Rating, price and their container return null.
 */
package com.sydetor.treeframecollage.ads

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings
import com.sydetor.treeframecollage.R
import com.google.android.gms.ads.nativead.NativeAdView
import com.sydetor.treeframecollage.databinding.LayoutAdNativeSmallBinding

class NativeAdsSmall : BaseNativeAdView {

    constructor(context: Context, mAttrs: AttributeSet?) : super(context, mAttrs) {
        // With attachToRoot false, the inflated root keeps layout params resolved against this
        // container; addView then adds it explicitly.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_ad_native_small, this, false)
        addView(view)
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.ad_app_icon
        val adAppIcon = ViewBindings.findChildViewById<View>(view, R.id.ad_app_icon) as AppCompatImageView?
        if (adAppIcon != null) {
            missingId = R.id.ad_attribution
            // ad_attribution is only checked for presence and is not kept in a local.
            if ((ViewBindings.findChildViewById<View>(view, R.id.ad_attribution) as AppCompatTextView?) != null) {
                missingId = R.id.ad_body
                val adBody = ViewBindings.findChildViewById<View>(view, R.id.ad_body) as AppCompatTextView?
                if (adBody != null) {
                    missingId = R.id.ad_call_to_action
                    val adCallToAction = ViewBindings.findChildViewById<View>(view, R.id.ad_call_to_action) as AppCompatButton?
                    if (adCallToAction != null) {
                        missingId = R.id.ad_headline
                        val adHeadline = ViewBindings.findChildViewById<View>(view, R.id.ad_headline) as AppCompatTextView?
                        if (adHeadline != null) {
                            // The cast throws ClassCastException if the layout root is not a
                            // NativeAdView, before binding is created.
                            val adView = view as NativeAdView
                            // The only assignment of binding; the return skips the throw below.
                            binding = LayoutAdNativeSmallBinding.bind(view)
                            return
                        }
                    }
                }
            }
        }
        // If ad_call_to_action is absent, for example, the message reports that id, since
        // ad_headline is never looked up.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


    override val adView: NativeAdView
        get() = binding.adView

    override val callActionButtonView: AppCompatButton
        get() = binding.adCallToAction

    override val iconView: AppCompatImageView
        get() = binding.adAppIcon

    override val subTitleView: AppCompatTextView
        get() = binding.adBody

    override val titleView: AppCompatTextView
        get() = binding.adHeadline

    /**
     * The small layout provides no rating, price or rate/price container.
     */
    override val ratingView: AppCompatRatingBar?
        get() = null

    override val priceView: AppCompatTextView?
        get() = null

    override val viewContainerRate_Price: View?
        get() = null

    /**
     * Assigned once in the constructor and read by every non-null view getter.
     */
    val binding: LayoutAdNativeSmallBinding
}
