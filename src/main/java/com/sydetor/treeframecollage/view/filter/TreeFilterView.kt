/*
 * Hosts a tabbed, non-swipeable pager of filter editors and links it to a FilterViewModel shared
 * with the hosting activity. The host passes in effect data through applyGroupEffectData or
 * processBitmapWithFilter. Each of these resets the view model's adjustment list from copies of
 * that data, and processBitmapWithFilter also starts a background ThumbnailLoadJob. Results arrive
 * on filterState and are forwarded to onApplyFilter, while the done button fires onDone. The
 * context must be an AppCompatActivity, or the casts throw.
 */
package com.sydetor.treeframecollage.view.filter

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import adapter.EditorPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.sydetor.treeframecollage.databinding.FilterViewBinding
import editor.filter.AdjustData
import editor.filter.FilterData
import editor.filter.GroupEffectData
import app.extensions.launchIO
import filter.ui.FilterViewModel
import filter.ui.ThumbnailLoadJob

class TreeFilterView(
  context: Context,
  attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

  companion object {
    const val DEFAULT_CONSTANT = 0
  }

  val binding: FilterViewBinding

  /**
   * Resolved from the context's ViewModelStore, so every holder of the same owner shares this one
   * instance.
   */
  private val mFilterViewModel: FilterViewModel by lazy {
    ViewModelProvider(context as ViewModelStoreOwner)[FilterViewModel::class]
  }

  private val mFilterPagerAdapter: EditorPagerAdapter by lazy {
    EditorPagerAdapter(context as AppCompatActivity)
  }

  init {
    binding = FilterViewBinding.inflate(LayoutInflater.from(context), this, true)

    binding.viewPager.adapter = mFilterPagerAdapter
    // Swiping is off, so pages change only through the tabs, and two pages on each side of the
    // current one stay alive.
    binding.viewPager.isUserInputEnabled = false
    binding.viewPager.offscreenPageLimit = 2
    TabLayoutMediator(binding.tabs, binding.viewPager, ::setupTabView).attach()
    binding.ivDone.setOnClickListener { onDone?.invoke() }
    // Values reach onApplyFilter only while the context's lifecycle is active, and a value is
    // dropped if no callback is set.
    mFilterViewModel.filterState.observe(this.context as LifecycleOwner) { onApplyFilter?.invoke(it) }
  }

  var onDone: (() -> Unit)? = null
  var onApplyFilter: ((GroupEffectData) -> Unit)? = null

  /**
   * The view model stores copies, so its edits never alter the caller's GroupEffectData. A fresh
   * selection is built only when lastFilterData is null, which processBitmapWithFilter forces.
   */
  fun applyGroupEffectData(groupEffectData: GroupEffectData) {
    mFilterViewModel.apply {
      defaultFilters.clear()
      originalFilter = groupEffectData.filterData.copy()
      groupEffectData.listAdjust.forEach { defaultFilters.add(it.copy()) }
      filterListState.postValue(defaultFilters)

      if (lastFilterData == null) {
        val selectedFilter = appliedFilters.firstOrNull { it.isSelect }
        selectedFilter?.isSelect = false
        val newFilter = FilterData(
          "",
          AdjustData(groupEffectData.filterData.filterType, groupEffectData.filterData.progress)
        )
        lastFilterData = newFilter
        // This is set with value rather than postValue, so the call must run on the main thread.
        thumbnailResult.value = Pair(newFilter, defaultBitmap)
      }
    }
  }

  fun processBitmapWithFilter(
    groupEffectData: GroupEffectData,
    bitmap: Bitmap,
    path: String
  ) {
    mFilterViewModel.apply {
      groupEffectData.apply {
        // lastFilterData is cleared before the job starts, so a later applyGroupEffectData rebuilds
        // it unless the job sets one.
        lastFilterData = null
        defaultFilters.clear()
        originalFilter = filterData.copy()
        listAdjust.forEach { defaultFilters.add(it.copy()) }
        filterListState.postValue(defaultFilters)

        // Both lookups run on the calling thread before the job starts, and either may be null.
        val selectedFilter = appliedFilters.firstOrNull { it.isSelect }
        // Filter previously applied to the same image path, if any
        val nearSimilarFilter = appliedFilters.firstOrNull { it.path == path }

        launchIO {
          ThumbnailLoadJob(
            source = bitmap,
            filterKey = path,
            filterParams = groupEffectData,
            previousSelected = nearSimilarFilter,
            currentSelected = selectedFilter,
            viewModel = mFilterViewModel
          ).run()
        }
      }
    }
  }

  private fun setupTabView(tab: TabLayout.Tab, position: Int) {
    tab.setCustomView(
      TabLayoutItem(context).apply {
        // The tab position indexes FilterEffectType entries directly, so the enum order decides
        // each page's label. getTabInfo yields a drawable id, then a string id.
        val pair = FilterEffectType.entries[position].getTabInfo()
        this.icon = ContextCompat.getDrawable(context, pair.first)
        this.text = context.getString(pair.second)
      }
    )
  }
}
