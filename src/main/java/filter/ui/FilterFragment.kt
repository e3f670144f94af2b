/*
 * Shows filter entries built from AdjustType values and keeps their selection in step with a
 * FilterViewModel shared at activity scope. A tap builds the entry's filter chain in the view
 * model and calls applyFilters. Observed intensity changes update the selected entry. Observed
 * thumbnail results either mark the applied filter as selected or, while the list is still empty,
 * build the list with that filter preselected and the result bitmap as its source.
 */
package filter.ui

import android.annotation.SuppressLint
import android.graphics.Bitmap
import androidx.lifecycle.ViewModelProvider
import adapter.FilterAdapter
import com.sydetor.treeframecollage.TreeApplication
import editor.filter.AdjustData
import editor.filter.FilterEntry
import editor.filter.FilterImageInfo
import gallery.BaseBannerFragment
import effect.AdjustType
import com.sydetor.treeframecollage.databinding.FragmentFilterBinding
import filter.FilterFactory

class FilterFragment : BaseBannerFragment<FragmentFilterBinding>(){

    companion object {
        const val DEFAULT_INDEX = 0

        fun newInstance() = FilterFragment()
    }

    private val viewModel: FilterViewModel by lazy {
        // Scoped to the activity, so every fragment in that activity gets this same view model and
        // its LiveData.
        ViewModelProvider(requireActivity())[FilterViewModel::class.java]
    }

    private val adapter: FilterAdapter by lazy {
        FilterAdapter(this::onItemFilterClicked)
    }

    override fun createBinding(): FragmentFilterBinding {
        return FragmentFilterBinding.inflate(layoutInflater)
    }

    override fun setupListeners() {
        // Only an empty adapter is filled, so entries and a selection already present are kept.
        if (getFilterAdapter().itemCount == 0) populateFilters(null, null)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun setupData() {
        viewModel.intensity.observe(viewLifecycleOwner) {
            val adapter = getFilterAdapter()
            // A new intensity changes only the selected entry; with no selection it is dropped.
            val selected = adapter.getItems().firstOrNull { it.selected }
            selected?.filterImageInfo?.filterPrg = it
            if (selected != null) {
                adapter.notifyItemChanged(adapter.getItems().indexOf(selected))
            }
        }

        viewModel.thumbnailResult.observe(viewLifecycleOwner) {
            val adapter = getFilterAdapter()
            if (adapter.itemCount != 0) {
                // The result is matched to an entry by filter type. If no entry matches, only the
                // source bitmap changes and nothing is redrawn.
                val appliedKey = it.first.adjustData.filterType
                val appliedIntensity = it.first.adjustData.progress
                val bitmap = it.second
                adapter.sourceBitmap = bitmap
                val appliedPhoto = adapter.getItems().firstOrNull { item -> item.filterImageInfo.filterType == appliedKey }
                appliedPhoto?.let { photo ->
                    if (!photo.selected) {
                        val selectedPhoto = adapter.getItems().firstOrNull { item -> item.selected }
                        photo.selected = true
                        photo.filterImageInfo.filterPrg = appliedIntensity
                        // The previous selection goes back to the default intensity
                        selectedPhoto?.apply {
                            filterImageInfo.filterPrg = 50f
                            selected = false
                        }
                    }
                    // The whole list is redrawn because the source bitmap and up to two entries
                    // may have changed.
                    adapter.notifyDataSetChanged()
                }
            } else {
                // An empty list is built from this result, so the applied filter starts out
                // selected at its progress.
                populateFilters(it.first.adjustData, it.second)
            }
        }
    }

    override fun setupViews() {
        mBinding.recyclerView.adapter = getFilterAdapter()
    }


    private fun getFilterAdapter(): FilterAdapter {
        return adapter
    }

    private fun populateFilters(selectedFilter: AdjustData?, bitmap: Bitmap?) {
        val filters = ArrayList<FilterEntry>()
        // Copied into a mutable list so that the adjustment types can be removed from it.
        val filterTypes = ArrayList(AdjustType.entries)
        // Adjustment types are not listed as filters
        filterTypes.removeAll(
            arrayListOf(
                AdjustType.ADJUST_BRIGHTNESS,
                AdjustType.ADJUST_CONTRAST,
                AdjustType.ADJUST_SHARPEN,
                AdjustType.ADJUST_SATURATION,
                AdjustType.ADJUST_TINT,
                AdjustType.ADJUST_TEMPERATURE

            )
        )

        // Every entry starts at intensity 50 and uses the same demo thumbnail asset.
        filterTypes.forEach {
            val item = FilterEntry(
                name = it.displayName,
                filterImageInfo = FilterImageInfo(it, 50f),
                thumbUri = "file:///android_asset/filter/thumb/ic_bitmap_filter_demo.webp"
            )
            filters.add(item)
        }
        
        // Only the entry whose type matches selectedFilter is marked and given its progress. With
        // a null selectedFilter, no entry built here matches.
        filters.firstOrNull { it.filterImageInfo.filterType == selectedFilter?.filterType }?.let {
            it.selected = true
            it.filterImageInfo.filterPrg = selectedFilter?.progress ?: 100f
        }

        val adapter = getFilterAdapter()
        adapter.sourceBitmap = bitmap
        adapter.replaceItems(filters)

        mBinding.recyclerView.apply {
            setAdapter(adapter)
            // The cache size equals the number of entries, so every item view can stay cached.
            setItemViewCacheSize(filters.size)
        }
    }


    private fun onItemFilterClicked(entry: FilterEntry) {
        // The entry's current intensity becomes originalFilter, and applyFilters then publishes a
        // new filterState built from this chain.
        viewModel.filterChain = FilterFactory.createFilter(entry.filterImageInfo.filterType, TreeApplication.instance!!)
        viewModel.originalFilter = AdjustData(entry.filterImageInfo.filterType, entry.filterImageInfo.filterPrg)
        viewModel.applyFilters()
    }
}
