/*
 * Abstract base that fills a Google Mobile Ads `NativeAdView` from a `NativeAd`. Subclasses supply
 * the views; the nullable ones, plus the media view and the rate/price container that default to
 * null, are optional. `setNativeAd` reads each asset, sets and shows its view or hides the view
 * when the asset is absent, then registers the title, body and call-to-action views with `adView`
 * and binds the ad last.
 */
package com.sydetor.treeframecollage.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatTextView
import app.extensions.setVisible
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

abstract class BaseNativeAdView @JvmOverloads constructor(context: Context,attrs : AttributeSet?) : FrameLayout(context, attrs) {


    abstract val adView: NativeAdView
    /**
     * Both optional views default to null; a subclass overrides them to opt in.
     */
    open val mediaView: MediaView? get() = null
    open val viewContainerRate_Price: View? get() = null
    abstract val iconView: AppCompatImageView?
    abstract val ratingView: AppCompatRatingBar?
    abstract val subTitleView: AppCompatTextView?
    abstract val titleView: AppCompatTextView
    abstract val callActionButtonView : AppCompatButton
    abstract val priceView : AppCompatTextView?

    open fun setNativeAd(nativeAd: NativeAd) {
        val icon = nativeAd.icon
        val starRating = nativeAd.starRating
        val headline = nativeAd.headline
        val callToAction = nativeAd.callToAction
        val price = nativeAd.price
        val body = nativeAd.body

        if (icon != null) {

            iconView?.setImageDrawable(icon.drawable)
            iconView?.visibility = VISIBLE
        } else {
            iconView?.visibility = GONE
        }

        // A rating of 0.0 counts as absent: for example, 4.5 shows the bar at 4.5f, while 0.0 or
        // null hides it.
        if (starRating != null && starRating > 0.0) {
            ratingView?.rating = starRating.toFloat()
            ratingView?.setVisible(true)
        } else {
            ratingView?.setVisible(false)
        }

        viewContainerRate_Price?.let {
            // The container is shown if either part has content. For example, rating null with
            // price "$0.99" shows it, while rating 0.0 with price null hides it.
            it.setVisible((((starRating != null) && starRating > 0.0) || (price != null)))
        }


        if (body != null) {

            subTitleView?.text = body
            subTitleView?.visibility = VISIBLE
        } else {
            subTitleView?.visibility = GONE
        }

        if (headline != null) {

            titleView.text = headline
            titleView.visibility = VISIBLE
        } else {
            titleView.visibility = GONE
        }

        if (callToAction != null) {

            callActionButtonView.text = callToAction
            callActionButtonView.visibility = VISIBLE
        } else {
            callActionButtonView.visibility = GONE
        }



        if (price != null) {

            priceView?.text = price
            priceView?.visibility = VISIBLE
        } else {
            priceView?.visibility = GONE
        }

        // The media view is registered only when a subclass provides one.
        if (mediaView != null) {
            adView.mediaView = mediaView
        }

        // Only the call-to-action, headline, body and, above, the media view are registered with
        // `adView`. The icon, rating and price views are filled in but not registered.
        adView.callToActionView = callActionButtonView
        adView.headlineView = titleView
        adView.bodyView = subTitleView
        // Binds the ad last, after all views are filled and assigned.
        adView.setNativeAd(nativeAd)
    }
}
