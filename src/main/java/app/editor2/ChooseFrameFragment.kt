/*
 * Hosts the frame picker: a ViewPager2 with one page per CategoryCatalog category, tabs titled
 * from those categories, and an ad slot. Pro users get no ad. Other users get a banner or a native
 * ad, depending on the IS_AD_BANNER_PICK_TREE_FRAME preference, and a failed banner falls back to
 * a native ad in nativeAds. Selecting a page asks the activity-scoped PickViewModel to load that
 * category's frames.
 */
package app.editor2

import androidx.fragment.app.activityViewModels
import androidx.preference.PreferenceManager
import androidx.viewpager2.widget.ViewPager2
import app.ads2.ActivityNativeAdLoader
import app.ads2.ContextNativeAdLoader
import app.click.ClickDispatcher
import app.extensions.hide
import app.extensions.setVisible
import app.extensions.show
import app.treeframe.PickViewModel
import app.ui.adapter.CategoryPagerAdapter
import catalog.CategoryCatalog
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.ads.NativeAdMedium
import com.sydetor.treeframecollage.databinding.FragemntChooseFrameBinding
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.tabs.TabLayoutMediator
import gallery.BaseBannerFragment

class ChooseFrameFragment : BaseBannerFragment<FragemntChooseFrameBinding>() {
    companion object {
        const val INITIAL_TAB = 0
    }
    /**
     * Activity-scoped, so it is the same instance as in other fragments of this activity that use
     * activityViewModels, such as CategoryFrameFragment.
     */
    private val viewModel: PickViewModel by activityViewModels()

    override fun createBinding(): FragemntChooseFrameBinding {
        return FragemntChooseFrameBinding.bind(layoutInflater.inflate(R.layout.fragemnt_choose_frame, null, false))
    }

    override fun onSetupAfter() {
        binding.ivBack.setOnClickListener(ClickDispatcher(this, 1))
    }

    override fun setupViews() {

        // Pro users never see an ad in flAds.
        if(PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).getBoolean("app_pro", false)) {
            binding.flAds.hide()
        } else {


            val isBannerAd = PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).getBoolean(
                "IS_AD_BANNER_PICK_TREE_FRAME",
                false
            )
            // On the banner path flAds is made visible first, and loadBanner then fills it with an
            // AdView for the choose-frame unit.
            if (isBannerAd) {
                binding.flAds.show()
                val adView = AdView(requireActivity())
                adView.adUnitId = getString(R.string.banner_ads_choose_frame)
                loadBanner(adView, binding.flAds)
            } else {
                val nativeAdMedium = NativeAdMedium(requireActivity(), null)
                // The loader is created on first need and then reused by later calls.
                if (ActivityNativeAdLoader.instance == null) {
                    ActivityNativeAdLoader.instance = ActivityNativeAdLoader()
                }
                ActivityNativeAdLoader.instance!!
                    .loadNativeAd(
                        requireActivity(),
                        object :
                            ActivityNativeAdLoader.ActivityNativeAdCallback {
                            // The slot appears only once an ad arrives, and old views are removed
                            // so flAds holds a single native view.
                            override fun onNativeAdLoaded(nativeAd: NativeAd) {
                                binding.flAds.show()
                                nativeAdMedium.setNativeAd(nativeAd)
                                binding.flAds.removeAllViews()
                                binding.flAds.addView(nativeAdMedium)
                            }

                            // A failed native load hides the slot so no empty space remains.
                            override fun onAdFailed() {
                                binding.flAds.hide()
                            }

                        })


            }
        }

        // Tab titles index this list by page position, so it must match the adapter's pages.
        val categories = CategoryCatalog.categories()
        val adapter = CategoryPagerAdapter(requireActivity())
        adapter.categories = categories
        binding.viewPager.adapter = adapter

        TabLayoutMediator(binding.tabs, binding.viewPager) { tab, position ->
            tab.text = categories[position].title
        }.attach()

        binding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Raises offscreenPageLimit to the selected position once past position 2, so
                // earlier pages stay alive; it never lowers it. For example, selecting 3 sets it
                // to 3, going back to 2 leaves 3, and selecting 5 raises it to 5.
                if (position > binding.viewPager.offscreenPageLimit && position > 2) {
                    binding.viewPager.offscreenPageLimit = position
                }
                // Every selection loads that category's frames into the shared activity ViewModel.
                viewModel.loadAllFrames(CategoryCatalog.categories()[position])
            }
        })

    }

    /**
     * Falls back to a native ad in nativeAds only while the fragment is attached; otherwise both
     * ad views are hidden.
     */
    override fun onBannerFailed() {
        if (activity != null && isAdded) {

            // Like the activity loader above, this shared loader is created on first need.
            if (ContextNativeAdLoader.instance == null) {
                ContextNativeAdLoader.instance = ContextNativeAdLoader()
            }
            ContextNativeAdLoader.instance!!
                .loadNativeAd(
                    requireActivity(),
                    object : ContextNativeAdLoader.ContextNativeAdCallback {
                        // The banner container is hidden and the native view is shown in its
                        // place.
                        override fun onNativeAdLoaded(nativeAd: NativeAd) {
                            binding.flAds.hide()
                            binding.nativeAds.setVisible(true)
                            binding.nativeAds.setNativeAd(nativeAd)
                        }

                        override fun onAdFailed() {
                            binding.flAds.hide()
                            binding.nativeAds.setVisible(false)
                        }

                    }
                )

        } else {
            binding.flAds.hide()
            binding.nativeAds.setVisible(false)
        }

    }
}
