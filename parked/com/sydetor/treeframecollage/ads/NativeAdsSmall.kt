package com.sydetor.treeframecollage.ads

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.l_2
import com.sydetor.treeframecollage.R
import com.google.android.gms.ads.nativead.NativeAdView
import z4.NativeAdSmallBinding

/**
 * Small native ad layout. Its binding holds the icon, body, call-to-action and headline views,
 * with no rating or price views.
 */
class NativeAdsSmall : BaseNativeAdView {

    constructor(context: Context, mAttrs: AttributeSet?) : super(context, mAttrs) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_ad_native_small, this, false)
        addView(view)
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.ad_app_icon
        val adAppIcon = l_2.r(R.id.ad_app_icon, view) as AppCompatImageView?
        if (adAppIcon != null) {
            missingId = R.id.ad_attribution
            // ad_attribution must exist, but it is only checked and is not passed to the binding.
            if ((l_2.r(R.id.ad_attribution, view) as AppCompatTextView?) != null) {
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
                            binding = NativeAdSmallBinding(
                                adView,
                                adAppIcon,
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
        // Reached only after a null lookup. missingId names the first absent view in lookup order.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


    override fun getAdView(): NativeAdView {
        return binding.adView
    }

    override fun getCallActionButtonView(): AppCompatButton {
        return binding.adCallToAction
    }

    override fun getIconView(): AppCompatImageView {
        return binding.adAppIcon
    }

    override fun getSubTitleView(): AppCompatTextView {
        return binding.adBody
    }

    override fun getTitleView(): AppCompatTextView {
        return binding.adHeadline
    }

    /**
     * No rating, price or container exists in this layout, so callers must handle null.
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

    val binding: NativeAdSmallBinding
}
