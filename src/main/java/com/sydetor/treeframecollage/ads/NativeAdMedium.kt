/*
 * Inflates the medium native ad layout as this view's only child and exposes its parts through the
 * properties overridden from BaseNativeAdView. The constructor looks up the required children in a
 * fixed order and sets missingId before each lookup, so the first absent one is named in the
 * thrown NullPointerException. Only when every lookup succeeds is binding assigned. All getters
 * read through binding, so they depend on the constructor having finished. Rating, price and their
 * container return null.
 */
package com.sydetor.treeframecollage.ads

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings
import com.sydetor.treeframecollage.R
import com.google.android.gms.ads.nativead.NativeAdView
import com.sydetor.treeframecollage.databinding.AdNativeMediumBinding

class NativeAdMedium : BaseNativeAdView {

    constructor(context: Context, mAttrs: AttributeSet?) : super(context, mAttrs) {
        // With attachToRoot false, the root's layout params are still resolved against this
        // container; addView then attaches it explicitly.
        val view = LayoutInflater.from(context).inflate(R.layout.ad_native_medium, this, false)
        addView(view)
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.ad_app_icon
        val adAppIcon = ViewBindings.findChildViewById<View>(view, R.id.ad_app_icon) as AppCompatImageView?
        if (adAppIcon != null) {
            missingId = R.id.ad_attribution
            val adAttribution = ViewBindings.findChildViewById<View>(view, R.id.ad_attribution) as AppCompatTextView?
            if (adAttribution != null) {
                missingId = R.id.ad_body
                val adBody = ViewBindings.findChildViewById<View>(view, R.id.ad_body) as AppCompatTextView?
                if (adBody != null) {
                    missingId = R.id.ad_call_to_action
                    val adCallToAction = ViewBindings.findChildViewById<View>(view, R.id.ad_call_to_action) as AppCompatButton?
                    if (adCallToAction != null) {
                        missingId = R.id.ad_headline
                        val adHeadline = ViewBindings.findChildViewById<View>(view, R.id.ad_headline) as AppCompatTextView?
                        if (adHeadline != null) {
                            // The layout root must be a NativeAdView; otherwise this cast throws
                            // ClassCastException instead of the missing-view message.
                            val adView = view as NativeAdView
                            missingId = R.id.rl_ads_medium
                            // rl_ads_medium is only checked for presence and is the last required
                            // view, so reaching bind means every lookup above succeeded.
                            if ((ViewBindings.findChildViewById<View>(view, R.id.rl_ads_medium) as RelativeLayout?) != null) {
                                // The return skips the throw below, and this is the only path that
                                // assigns binding.
                                binding = AdNativeMediumBinding.bind(view)
                                return
                            }
                        }
                    }
                }
            }
        }
        // missingId names the first lookup that returned null; for example, if ad_body is absent,
        // the message reports ad_body because no later checks ran.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }



    override val adView: NativeAdView
        get() = binding.adView as NativeAdView

    override val callActionButtonView: AppCompatButton
        get() = binding.adCallToAction as AppCompatButton

    override val iconView: AppCompatImageView
        get() = binding.adAppIcon

    override val subTitleView: AppCompatTextView
        get() = binding.adBody as AppCompatTextView

    override val titleView: AppCompatTextView
        get() = binding.adHeadline as AppCompatTextView

    /**
     * This layout has no rating, price or rate/price container, so callers get null for each of
     * them.
     */
    override val ratingView: AppCompatRatingBar?
        get() = null

    override val priceView: AppCompatTextView?
        get() = null

    override val viewContainerRate_Price: View?
        get() = null

    /**
     * Set once in the constructor and read by every non-null view getter above.
     */
    val binding: AdNativeMediumBinding
}
