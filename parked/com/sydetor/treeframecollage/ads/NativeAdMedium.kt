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
import androidx.appcompat.widget.l_2
import com.sydetor.treeframecollage.R
import com.google.android.gms.ads.nativead.NativeAdView
import z4.ViewLanguageBinding

/**
 * Medium native ad layout. It exposes the icon, headline, body and call-to-action views, and has
 * no rating or price views.
 */
class NativeAdMedium : BaseNativeAdView {

    constructor(context: Context, mAttrs: AttributeSet?) : super(context, mAttrs) {
        // Inflated without attaching, so the root can be added here and also kept as the binding's
        // ad view.
        val view = LayoutInflater.from(context).inflate(R.layout.ad_native_medium, this, false)
        addView(view)
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.ad_app_icon
        val adAppIcon = l_2.r(R.id.ad_app_icon, view) as AppCompatImageView?
        if (adAppIcon != null) {
            missingId = R.id.ad_attribution
            val adAttribution = l_2.r(R.id.ad_attribution, view) as AppCompatTextView?
            if (adAttribution != null) {
                missingId = R.id.ad_body
                val adBody = l_2.r(R.id.ad_body, view) as AppCompatTextView?
                if (adBody != null) {
                    missingId = R.id.ad_call_to_action
                    val adCallToAction = l_2.r(R.id.ad_call_to_action, view) as AppCompatButton?
                    if (adCallToAction != null) {
                        missingId = R.id.ad_headline
                        val adHeadline = l_2.r(R.id.ad_headline, view) as AppCompatTextView?
                        if (adHeadline != null) {
                            // The inflated layout's root must be a NativeAdView, or this cast
                            // throws ClassCastException.
                            val adView = view as NativeAdView
                            missingId = R.id.rl_ads_medium
                            // rl_ads_medium must exist, but it is only checked and is not kept in
                            // the binding.
                            if ((l_2.r(R.id.rl_ads_medium, view) as RelativeLayout?) != null) {
                                // The same root view is passed as both the first and the last
                                // argument.
                                binding = ViewLanguageBinding(
                                    adView,
                                    adAppIcon,
                                    adAttribution,
                                    adBody,
                                    adCallToAction,
                                    adHeadline,
                                    adView
                                )
                                return
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null. missingId then names the first absent view in
        // lookup order, e.g. ad_body when the icon and attribution were found.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }



    override fun getAdView(): NativeAdView {
        return binding.adView as NativeAdView
    }

    override fun getCallActionButtonView(): AppCompatButton {
        return binding.adCallToAction as AppCompatButton
    }

    override fun getIconView(): AppCompatImageView {
        return binding.adAppIcon
    }

    override fun getSubTitleView(): AppCompatTextView {
        return binding.adBody as AppCompatTextView
    }

    override fun getTitleView(): AppCompatTextView {
        return binding.adHeadline as AppCompatTextView
    }

    /**
     * This layout has no rating, price or rating/price container, so callers always get null here.
     */
    override fun getRatingView(): AppCompatRatingBar? {
        return null
    }

    override fun getPriceView(): AppCompatTextView? {
        return null
    }

    override fun getViewContainerRate_Price(): View? {
        return null
    }

    val binding: ViewLanguageBinding
}
