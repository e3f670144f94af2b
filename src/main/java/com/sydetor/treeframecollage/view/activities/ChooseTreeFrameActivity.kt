/*
 * Shows the tree frame templates in a four-column grid and opens the photo picker for the tapped
 * template. initViews first puts a banner ad into the fl_ads container unless the "app_pro"
 * preference is set. It then sets the toolbar as the action bar and calls setupFrameList. That
 * method builds the adapter, observes PickViewModel.templateTrees, asks the view model to load,
 * and installs a grid whose title rows span the full width. Views are fetched through
 * findCachedView, which keeps each view it finds in viewCache for later calls.
 */
package com.sydetor.treeframecollage.view.activities

import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sydetor.treeframecollage.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import app.extensions.setVisible
import collage2.PreferenceHelper
import app.treeframe.PickViewModel
import app.adapter2.TreeTemplateAdapter
import androidx.lifecycle.ViewModelProvider
import com.sydetor.treeframecollage.ui.pickphoto.PickPhotoActivity

/**
 * Grid of tree frames. Tapping one opens PickPhotoActivity with the item under "KEY_TREE" and
 * the "IS_CHOOOSE_TREEFRAME" flag set.
 */
class ChooseTreeFrameActivity : BaseActivity() {
    private var adapter: TreeTemplateAdapter? = null
    /**
     * Lazy, so the provider is only asked once the activity exists; ViewModelProvider(this) hands
     * back the same PickViewModel for as long as this activity's store lives.
     */
    private val viewModel: PickViewModel by lazy { ViewModelProvider(this).get(PickViewModel::class.java) }
    /**
     * Keyed by view id; entries are only added, never removed, for the life of the activity.
     */
    private val viewCache = mutableMapOf<Int, View>()


    override fun getLayoutId(): Int {
        return R.layout.activity_choose_tree_frame;
    }

    override fun initData() {

    }

    override fun initViews() {
        // Ads are set up only when the "app_pro" flag is false; otherwise the container is hidden.
        if(!PreferenceHelper.getBoolean("app_pro")) {
            val adView = AdView(this)
            adView.adUnitId = getString(R.string.banner_ads_choose_frame)
            adView.adListener = object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    // Hides the container when the ad fails, so no empty banner space stays on
                    // screen.
                    findCachedView<FrameLayout>(R.id.fl_ads).setVisible(false)
                }
            }
            // The AdView is attached to its container before the load is started with that same
            // container.
            findCachedView<FrameLayout>(R.id.fl_ads).addView(adView)
            loadCollapsibleBannerAd(adView, findCachedView<FrameLayout>(R.id.fl_ads))

        } else{
            findCachedView<FrameLayout>(R.id.fl_ads).setVisible(false)
        }
        setSupportActionBar(findCachedView<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setupFrameList()
    }

    override fun onIntentSenderSuccess() {
    }

    override fun onPhotoPicked(path: String) {
    }

    private fun setupFrameList() {
        adapter = TreeTemplateAdapter {
            val intent = Intent(this, PickPhotoActivity::class.java)
            intent.putExtra("IS_CHOOOSE_TREEFRAME", true)
            intent.putExtra("KEY_TREE", it)
            startActivity(intent)
        }
        findCachedView<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The templates come from assets/treeframe/treeframe.json, with a "N frames" header
        // (view type 0) before each photo count.
        viewModel.templateTrees.observe(this) { trees ->
            adapter?.items?.clear()
            // groupBy keeps the order in which each count first appears, e.g. numbers [3, 2, 3]
            // for items a, b, c become ["3 frames", a, c, "2 frames", b].
            adapter?.items?.addAll(trees.groupBy { it.number }.flatMap { (n, list) -> listOf("$n frames") + list })
            // The whole list is replaced, so every row is rebound.
            adapter?.notifyDataSetChanged()
        }
        // Called after the observer is registered, so what loadFrames sets on templateTrees
        // reaches the adapter through it.
        viewModel.loadFrames()
        val layoutManager = GridLayoutManager(this, 4)
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // the title view type spans the whole row
                return if (adapter?.getItemViewType(position) == TreeTemplateAdapter.VIEW_TYPE_TITLE) 4 else 1
            }
        })

        findCachedView<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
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
                // Closes the screen on the toolbar's Up arrow; the event is still passed on to
                // super.
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
