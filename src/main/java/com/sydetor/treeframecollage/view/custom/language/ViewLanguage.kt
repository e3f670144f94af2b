/*
 * A language picker built as a ConstraintLayout: it inflates its layout, fills a RecyclerView
 * adapter with one row per LanguageItem entry, and remembers the code of the last tapped row.
 * Tapping the done icon passes that code to the listener, and the close icon calls its onClose.
 * loadNativeAd runs apart from the picker: pro users get the ad area hidden, and everyone else
 * sees a shimmer placeholder until the ad either loads or fails. Every view lookup goes through a
 * per-instance cache keyed by view id.
 */
package com.sydetor.treeframecollage.view.custom.language

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.utils.new_ads.NativeAdBigViewGuide
import com.google.android.gms.ads.nativead.NativeAd
import io.supercharge.shimmerlayout.ShimmerLayout
import app.extensions.setVisible
import java.util.Locale
import collage2.PreferenceHelper
import app.ads2.ContextNativeAdLoader
import app.language.LanguageAdapter
import app.language.LanguageItem
import unnamed.NameRef

class ViewLanguage(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Views already looked up by id; must be ready before init runs
    private val viewCache: MutableMap<Int, View?> = mutableMapOf()

    /**
     * Stays empty until a row is tapped, so pressing done first sends an empty code to onConfirm.
     */
    private var selectedCode: String = ""

    private var adapter: LanguageAdapter? = null
    /**
     * Also set through setListener; while it is null, the done and close taps do nothing because
     * of the safe calls.
     */
    var mListener: LanguageActionListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_language, this)
        // The row callback only stores the code, and nothing reaches the listener until the done
        // icon is pressed.
        adapter = LanguageAdapter().apply { onItemClick = { code ->
            selectedCode = code
        } }
        (findCachedView(R.id.rv_language) as RecyclerView).adapter = adapter
        // Rows appear in the declaration order of LanguageItem.
        for (languageCode in LanguageItem.values()) {
            // An entry with a code gets that locale's name written in its own language, and an
            // entry with an empty code gets the txt_default string instead.
            if (languageCode.code.isNotEmpty()) {
                adapter?.addItem(
                    NameRef(
                        getLanguageDisplayName(languageCode.code),
                        languageCode
                    )
                )
            } else {
                adapter?.addItem(
                    NameRef(
                        context.getString(R.string.txt_default),
                        languageCode
                    )
                )
            }
        }

        (findCachedView(R.id.iv_done) as AppCompatImageView).setOnClickListener {
            onConfirmClick(it)
        }

        (findCachedView(R.id.iv_close) as AppCompatImageView).setOnClickListener {
            onCloseClick(it)
        }
    }

    private fun onConfirmClick(view: View) {
        mListener?.onConfirm(selectedCode)
    }

    private fun onCloseClick(view: View) {
        mListener?.onClose()
    }

    /**
     * Builds a Locale from the code and asks for its display name in that same locale, so "fr"
     * gives "français" rather than the name in the device language.
     */
    fun getLanguageDisplayName(code: String): String {
        val locale = Locale(code)
        return locale.getDisplayName(locale)
    }

    fun loadNativeAd() {
        // Pro users get the ad row, the shimmer and the whole ad view hidden, and no ad request is
        // made.
        if (PreferenceHelper.getBoolean("app_pro")) {
            ((findCachedView(R.id.native_ads_language) as NativeAdBigViewGuide).findCachedView(
                R.id.rl_ad
            ) as RelativeLayout).setVisible(false)
            ((findCachedView(R.id.native_ads_language) as NativeAdBigViewGuide).findCachedView(
                R.id.shimmer
            ) as ShimmerLayout).setVisible(false)
            (findCachedView(R.id.native_ads_language) as NativeAdBigViewGuide).setVisible(false)
        } else {
            ((findCachedView(R.id.native_ads_language) as NativeAdBigViewGuide).findCachedView(
                R.id.shimmer
            ) as ShimmerLayout).startShimmerAnimation()
            // The shimmer starts before the request and is stopped in both callbacks.
            ContextNativeAdLoader.getInstance().loadNativeAd(
                context,
                object : ContextNativeAdLoader.ContextNativeAdCallback {
                    // Stops and hides the shimmer, shows the ad row and the container, then binds
                    // the ad, so the placeholder is gone before the ad content appears.
                    override fun onNativeAdLoaded(nativeAd: NativeAd) {
                        val shimmerLayout =
                            (findCachedView(R.id.native_ads_language) as NativeAdBigViewGuide).findCachedView(
                                R.id.shimmer
                            ) as ShimmerLayout
                        shimmerLayout.stopShimmerAnimation()
                        ((findCachedView(R.id.native_ads_language) as NativeAdBigViewGuide).findCachedView(
                            R.id.shimmer
                        ) as ShimmerLayout).setVisible(false)
                        ((findCachedView(R.id.native_ads_language) as NativeAdBigViewGuide).findCachedView(
                            R.id.rl_ad
                        ) as RelativeLayout).setVisible(true)
                        (findCachedView(R.id.native_ads_language) as NativeAdBigViewGuide).setVisible(true)
                        (findCachedView(R.id.native_ads_language) as NativeAdBigViewGuide).setNativeAd(nativeAd)
                    }

                    // Hides the ad row, stops and hides the shimmer, and then hides the whole ad
                    // view, which leaves no empty space where the ad would have been.
                    override fun onAdFailed() {
                        ((findCachedView(R.id.native_ads_language) as NativeAdBigViewGuide).findCachedView(
                            R.id.rl_ad
                        ) as RelativeLayout).setVisible(false)
                        val shimmerLayout =
                            (findCachedView(R.id.native_ads_language) as NativeAdBigViewGuide).findCachedView(
                                R.id.shimmer
                            ) as ShimmerLayout
                        shimmerLayout.stopShimmerAnimation()
                        ((findCachedView(R.id.native_ads_language) as NativeAdBigViewGuide).findCachedView(
                            R.id.shimmer
                        ) as ShimmerLayout).setVisible(false)
                        (findCachedView(R.id.native_ads_language) as NativeAdBigViewGuide).setVisible(false)
                    }
                })
        }
    }

    /**
     * Returns the cached view on a hit; on a miss it calls findViewById and caches only non-null
     * results, so an id that is not found is searched again on every call.
     */
    fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    fun refreshAdapter() {
        // Rebinds every row, because the adapter is told that the whole data set changed rather
        // than which positions changed.
        adapter?.notifyDataSetChanged()
    }

    /**
     * Only ever makes the close icon visible; nothing here hides it, so its starting visibility
     * comes from the inflated layout.
     */
    fun showCloseButton() {
        (findCachedView(R.id.iv_close) as AppCompatImageView).setVisible(
            true
        )
    }

    interface LanguageActionListener {
        /**
         * Receives selectedCode as it stands at the moment done is tapped, which may be empty.
         */
        fun onConfirm(languageCode: String)
        fun onClose()
    }

    fun setListener(callback: LanguageActionListener) {
        this.mListener = callback
    }
}
