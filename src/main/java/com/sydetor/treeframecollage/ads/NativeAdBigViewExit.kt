/*
 * Native ad view built on `layout_ad_native_exit`. `init` inflates the layout into this frame and
 * binds it, and the overrides hand `BaseNativeAdView` the ad container, media, icon, body,
 * headline and call-to-action views from that binding. Rating, price and the rate/price container
 * return null, so `setNativeAd` skips them.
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
import com.sydetor.treeframecollage.R
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.sydetor.treeframecollage.databinding.LayoutAdNativeExitBinding

class NativeAdBigViewExit @JvmOverloads constructor(context: Context,attrs : AttributeSet? ) : BaseNativeAdView(context, attrs ){
    private val binding: LayoutAdNativeExitBinding
    init {
        // Inflated with `attachToRoot` false and added by hand, so the binding wraps the child.
        // `binding` is set in `init`, before any getter below can be read.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_ad_native_exit, this, false)
        addView(view)
        binding = LayoutAdNativeExitBinding.bind(view)
    }



    override val adView: NativeAdView get() = binding.adView
    override val mediaView: MediaView get() = binding.adMedia
    /**
     * Returns null, so the rate/price container is never shown for this layout.
     */
    override val viewContainerRate_Price: View? get() = null
    override val iconView: AppCompatImageView get() = binding.adAppIcon
    override val ratingView: AppCompatRatingBar? get() = null
    override val subTitleView: AppCompatTextView get() = binding.adBody
    override val titleView: AppCompatTextView get() = binding.adHeadline
    override val callActionButtonView: AppCompatButton get() = binding.adCallToAction
    override val priceView: AppCompatTextView? get() = null
}
