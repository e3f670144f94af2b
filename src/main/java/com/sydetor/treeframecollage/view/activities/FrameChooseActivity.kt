/*
 * Presents frame categories as tabs over a ViewPager2 and loads the frames of whichever page is
 * selected. Selecting a page makes FrameViewModel load that category. Each loaded list is copied
 * into the activity-scoped PickViewModel's frames, where the pages read it. initData wires the
 * toolbar, pager adapter, page callback, observer and tab mediator. initViews adds a banner ad
 * unless the "app_pro" preference is set. Views come through findCachedView, which keeps each view
 * it finds in viewCache.
 */
package com.sydetor.treeframecollage.view.activities

import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.sydetor.treeframecollage.R
import com.google.android.gms.ads.AdView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.extensions.setVisible
import collage2.PreferenceHelper
import catalog.CategoryCatalog
import app.ui.adapter.CategoryPagerAdapter
import app.treeframe.PickViewModel

class FrameChooseActivity : BaseActivity() {
    /**
     * Lazy and scoped to this activity, so the page callback and the observer below share one
     * FrameViewModel.
     */
    private val viewModel: FrameViewModel by lazy { ViewModelProvider(this).get(FrameViewModel::class.java) }
    /**
     * Keyed by view id; entries are only added, never removed.
     */
    private val viewCache = mutableMapOf<Int, View>()


    override fun getLayoutId(): Int {
        return R.layout.activity_frame_choose
    }

    override fun initData() {
        setSupportActionBar(findCachedView<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The pager, callback and tabs each call categories() again and index it by position,
        // so it must return the same order every time.
        val adapter = CategoryPagerAdapter(this).apply { categories = CategoryCatalog.categories() }
        // The adapter must be set before the tab mediator's attach below, which requires the pager
        // to already have one.
        findCachedView<ViewPager2>(R.id.viewPager).adapter = adapter
        findCachedView<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override  fun onPageSelected(position: Int) {
                // The page position indexes the category list directly: position 2 loads the third
                // category.
                val category = CategoryCatalog.categories()[position]
                viewModel.loadFrame(category)
            }
        })
        // The pages (CategoryFrameFragment) list the activity's PickViewModel.frames, so each
        // category the view model loads is handed on to them.
        viewModel.frames.observe(this) { ViewModelProvider(this).get(PickViewModel::class.java).frames.value = it }
        // The mediator makes one tab per pager item and gives each a custom view holding that
        // category's title.
        TabLayoutMediator(findCachedView<TabLayout>(R.id.tabLayout), findCachedView<ViewPager2>(R.id.viewPager)) { tab: TabLayout.Tab, i: Int ->
            tab.setCustomView(createTabView(CategoryCatalog.categories()[i].title))
        }.attach()
    }

    private fun createTabView(title: String): View {
       // Inflated with no parent, so the layout's root layout parameters are not applied here.
       val view =  LayoutInflater.from(this).inflate(R.layout.tab_frame, null)
        // The !! throws if tab_frame has no tvCategoryName view.
        val tvTitle = view.findViewById<TextView>(R.id.tvCategoryName)!!
        tvTitle.text = title
        return view
    }

    override fun initViews() {
        // Ads are added only when the "app_pro" flag is false; otherwise the container is hidden.
        if(!PreferenceHelper.getBoolean("app_pro")) {
            val adView = AdView(this)
            adView.adUnitId = getString(R.string.banner_ads_choose_frame)
            findCachedView<FrameLayout>(R.id.fl_ads).addView(adView)
            loadCollapsibleBannerAd(adView, findCachedView<FrameLayout>(R.id.fl_ads))
        } else{
            findCachedView<FrameLayout>(R.id.fl_ads).setVisible(false)
        }
    }

    override fun onIntentSenderSuccess() {
    }

    override fun onPhotoPicked(path: String) {
    }

    // Looks up a view by id and keeps it once found
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T {
        // Only lookups that find a view are stored; later calls for the same id skip findViewById.
        return (viewCache[id] ?: findViewById<View?>(id)?.also { viewCache[id] = it }) as T
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> {
                // Closes the screen on the toolbar's Up arrow; the event still goes on to super.
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
