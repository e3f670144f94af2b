/*
 * Shows a language picker with a native ad slot. While it is being built, it lists every
 * LanguageItem and records the code of each tapped row. Pressing done sends the last recorded code
 * to the listener, and pressing close calls onClose. Ads are gated on the app_pro preference
 * twice: once when the ad view is created, and again in loadNativeAd, which the host must call to
 * fetch and show an ad.
 */
package com.sydetor.treeframecollage.view.language

import app.ads2.ContextNativeAdLoader
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import collage2.PreferenceHelper
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.ads.NativeAdBigViewGuide
import com.google.android.gms.ads.nativead.NativeAd
import com.sydetor.treeframecollage.databinding.ViewLanguageBinding
import app.extensions.hide
import app.extensions.setVisible
import java.util.Locale
import app.language.LanguageAdapter
import app.language.LanguageItem
import unnamed.NameRef

class ViewLanguage @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = DEFAULT_CONSTANT
) : ConstraintLayout(context, attrs, defStyleAttr) {

  companion object {
    const val DEFAULT_CONSTANT = 0
  }

  private val binding: ViewLanguageBinding

  /**
   * Keeps its starting value until a row is tapped, and done sends whatever it holds at that
   * moment.
   */
  private var selectedLanguage: String = ""

  private val languageAdapter: LanguageAdapter

  var mListener: ViewLanguageListener? = null

  private var nativeAdView: NativeAdBigViewGuide? = null

  init {
    binding = ViewLanguageBinding.inflate(LayoutInflater.from(context), this, true)

    languageAdapter = LanguageAdapter().apply {
      onItemClick = {
        selectedLanguage = it
      }
    }
    binding.rvLanguage.adapter = languageAdapter

    LanguageItem.entries.forEach { item ->
      if (item.code.isNotEmpty()) {
        // Each language is labelled in its own locale, so code fr shows as français.
        languageAdapter?.addItem(
          NameRef(Locale(item.code).getDisplayName(Locale(item.code)), item)
        )
      } else {
        // An entry with an empty code is labelled with the txt_default string instead.
        languageAdapter?.addItem(
          NameRef(context.getString(R.string.txt_default), item)
        )
      }
    }
    // Pro users get no native ads
    val app = TreeApplication.instance
    if (!PreferenceHelper.getBoolean(app, app, "app_pro", false)) {
      nativeAdView = NativeAdBigViewGuide(context, null)
    }

    binding.ivDone.setOnClickListener {
      mListener?.onLanguageSelected(selectedLanguage)
    }
    binding.ivClose.setOnClickListener {
      mListener?.onClose()
    }
  }

  interface ViewLanguageListener {
    fun onLanguageSelected(code: String)
    fun onClose()
  }

  /**
   * Called when the first-run guide is shown (InitRunnable kind 5); the pro check runs again at load time.
   */
  fun loadNativeAd() {
    val app = TreeApplication.instance
    if (!PreferenceHelper.getBoolean(app, app, "app_pro", false)) {
      // The shimmer acts as a placeholder until the callback either swaps in the ad or hides the
      // container.
      binding.shimmer.startShimmerAnimation()
      ContextNativeAdLoader.getInstance()
        .loadNativeAd(
          context,
          object : ContextNativeAdLoader.ContextNativeAdCallback {
            override fun onNativeAdLoaded(nativeAd: NativeAd) {
              binding.shimmer.stopShimmerAnimation()
              binding.shimmer.hide()
              nativeAdView?.setNativeAd(nativeAd)
              binding.nativeAdsLanguage.setVisible(true)
              // Clearing first detaches the reused nativeAdView, which Android would refuse to add
              // while it still has a parent.
              binding.nativeAdsLanguage.removeAllViews()
              binding.nativeAdsLanguage.addView(nativeAdView)
            }

            override fun onAdFailed() {
              binding.shimmer.hide()
              binding.shimmer.stopShimmerAnimation()
              binding.nativeAdsLanguage.setVisible(false)
            }

          }
        )
    } else {
      // For pro users no ad request is made, and only the barrier is hidden.
      binding.barrier.hide()
    }
  }

  /**
   * Has the same effect as assigning mListener directly.
   */
  fun setListener(callback: ViewLanguageListener) {
    mListener = callback
  }

}
