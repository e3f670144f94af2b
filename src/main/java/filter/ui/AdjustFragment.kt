/*
 * Shows six image adjustments (brightness, contrast, saturation, sharpen, tint, temperature) in a
 * list, with a slider and a value label for the selected one. State lives in the activity-scoped
 * FilterViewModel: filterListState supplies stored progress values for the list items, and a row
 * click records the chosen type in selectedFilter. Releasing the slider pushes that value into
 * imageProcessor and defaultFilters, then calls applyFilters. Progress runs around a midpoint of
 * 50, and the label shows the offset from it.
 */
package filter.ui

import adapter.AdjustAdapter
import androidx.lifecycle.ViewModelProvider
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.view.TreeSeekbarView
import editor.filter.AdjustData
import editor.filter.Adjust as AdjustItem
import editor.filter.FilterEntry
import editor.filter.FilterImageInfo
import gallery.BaseBannerFragment
import effect.AdjustType
import com.sydetor.treeframecollage.databinding.AdjustBinding

class AdjustFragment : BaseBannerFragment<AdjustBinding>() {

    /**
     * Scoped to the activity, so this fragment reads and writes the same FilterViewModel instance
     * as the hosting activity.
     */
    private val viewModel: FilterViewModel by lazy {
        ViewModelProvider(requireActivity())[FilterViewModel::class]
    }

    /**
     * On a row click the label, the slider and viewModel.selectedFilter are all synced to that
     * item's stored progress; selectedFilter is a fresh AdjustData, so later slider releases
     * change this object, not the list item.
     */
    private val filterAdapter by lazy {
        AdjustAdapter(
            onAdjustClick = { filterInfo ->
                with(mBinding) {
                    // The label shows progress minus 50, truncated toward zero: a stored 75 reads
                    // "25" and a stored 0 reads "-50".
                    tvValue.text = "${(filterInfo.filterInfo.filterImageInfo.filterPrg - 50f).toInt()}"
                    seekbar.setProgress(filterInfo.filterInfo.filterImageInfo.filterPrg)
                }
                viewModel.selectedFilter =
                    AdjustData(filterInfo.filterInfo.filterImageInfo.filterType, filterInfo.filterInfo.filterImageInfo.filterPrg)
            }
        )
    }


    override fun createBinding(): AdjustBinding {
        return AdjustBinding.inflate(layoutInflater)
    }

    override fun setupViews() {
        with(mBinding) {
            rvAdjust.adapter = filterAdapter
        }
    }

    /**
     * Observing with viewLifecycleOwner drops the observer when the view is destroyed. The first
     * emission, while the adapter is empty, builds the list; later emissions only patch progress
     * values.
     */
    override fun setupData() {
        viewModel.filterListState.observe(viewLifecycleOwner) { adjustEnums ->
            if (filterAdapter.itemCount == 0) {
                val context = requireActivity()
                // The FilterEntry objects are added in a fixed order and read back below by index
                // 0 to 5 to pair each one with its icon, so changing the add order here breaks the
                // icon pairing.
                val adjustList = mutableListOf<FilterEntry>()
                filterAdapter.replaceItems(
                    arrayListOf<AdjustItem>().apply {
                        // Every entry starts at 50, which the label shows as 0; tint alone starts
                        // at 0, shown as -50 unless a stored value overrides it.
                        adjustList.add(
                            FilterEntry(
                                context.resources.getString(R.string.txt_brightness),
                                FilterImageInfo(AdjustType.ADJUST_BRIGHTNESS, 50f),
                                "file:///android_asset/filter/thumb/ic_bitmap_filter_demo.webp"
                            )
                        )
                        adjustList.add(
                            FilterEntry(
                                context.resources.getString(R.string.txt_contrast),
                                FilterImageInfo(
                                    AdjustType.ADJUST_CONTRAST,
                                    50f
                                ),
                                "file:///android_asset/filter/thumb/ic_bitmap_filter_demo.webp"
                            )
                        )
                        adjustList.add(
                            FilterEntry(
                                context.resources.getString(R.string.txt_saturation),
                                FilterImageInfo(
                                    AdjustType.ADJUST_SATURATION,
                                    50f
                                ),
                                "file:///android_asset/filter/thumb/ic_bitmap_filter_demo.webp"
                            )
                        )
                        adjustList.add(
                            FilterEntry(
                                context.resources.getString(R.string.txt_sharpen),
                                FilterImageInfo(
                                    AdjustType.ADJUST_SHARPEN,
                                    50f
                                ),
                                "file:///android_asset/filter/thumb/ic_bitmap_filter_demo.webp"
                            )
                        )
                        adjustList.add(
                            FilterEntry(
                                context.resources.getString(R.string.txt_tint),
                                FilterImageInfo(AdjustType.ADJUST_TINT, 0f),
                                "file:///android_asset/filter/thumb/ic_bitmap_filter_demo.webp"
                            )
                        )
                        adjustList.add(
                            FilterEntry(
                                context.resources.getString(R.string.txt_temperature),
                                FilterImageInfo(
                                    AdjustType.ADJUST_TEMPERATURE,
                                    50f
                                ),
                                "file:///android_asset/filter/thumb/ic_bitmap_filter_demo.webp"
                            )
                        )
                        add(
                            AdjustItem(
                                R.drawable.ic_adjust_brightness, adjustList[0]
                            )
                        )

                        add(
                            AdjustItem(
                                R.drawable.ic_adjust_contrast,
                                adjustList[1]
                            )
                        )
                        add(
                            AdjustItem(
                                R.drawable.ic_adjust_saturation,
                                adjustList[2]
                            )
                        )
                        add(
                            AdjustItem(
                                R.drawable.ic_adjust_shapern,
                                adjustList[3]
                            )
                        )

                        add(
                            AdjustItem(
                                R.drawable.ic_adjust_tint,
                                adjustList[4]
                            )
                        )
                        add(
                            AdjustItem(
                                R.drawable.ic_adjust_temperature,
                                adjustList[5]
                            )
                        )
                        // Stored progress from the ViewModel replaces the defaults, matched by
                        // filterType; types with no stored value keep their defaults, and stored
                        // types with no row are ignored.
                        adjustEnums.forEach { adjust ->
                            this.find { it.filterInfo.filterImageInfo.filterType == adjust.filterType }?.filterInfo?.filterImageInfo?.filterPrg = adjust.progress
                        }
                        // The first row, brightness, starts selected so the slider has a value to
                        // show; first() cannot fail here because six items were just added.
                        this.first().filterInfo.selected = true
                    }
                )
            } else {
                // Items are changed in place, so a full notifyDataSetChanged is used to redraw the
                // rows with their new progress.
                adjustEnums.forEach { adjust ->
                    filterAdapter.getItems().find { it.filterInfo.filterImageInfo.filterType == adjust.filterType }?.filterInfo?.filterImageInfo?.filterPrg =
                        adjust.progress
                }
                filterAdapter.notifyDataSetChanged()
            }
            // If no row is selected the fallback is 0, so the slider goes to 0 and the label reads
            // "-50".
            val data = filterAdapter.getItems().find { it.filterInfo.selected }?.filterInfo?.filterImageInfo?.filterPrg ?: 0.0f
            with(mBinding) {
                seekbar.setProgress(data)
            }
            with(mBinding) {
                tvValue.text = "${(data - 50f).toInt()}"
            }
        }
    }

    /**
     * While dragging, only the label and the adapter are updated; the image is reprocessed only on
     * release.
     */
    override fun onSetupAfter() {
        with(mBinding) {
            seekbar.setOnValueChangeListener(object : TreeSeekbarView.OnValueChangeListener {
                override fun onValueChanged(f: Float) {
                    tvValue.text = "${(f - 50f).toInt()}"
                    filterAdapter.applyAdjustValue(f)
                }

                override fun onValueReleased(f: Float) {
                    tvValue.text = "${(f - 50f).toInt()}"
                    filterAdapter.applyAdjustValue(f)

                    // The release value is written into selectedFilter first, so the destructured
                    // type and progress below carry the new value.
                    viewModel.selectedFilter.progress = f
                    val (filterType, progress) = viewModel.selectedFilter
                    // setFilter takes the new value, and the next call passes it to filters of
                    // this type that were already added.
                    viewModel.imageProcessor.setFilter(filterType, progress)
                    // Apply the new value to every already added filter of the selected type
                    viewModel.imageProcessor.updateExistingFilters(
                        viewModel.selectedFilter.filterType,
                        viewModel.selectedFilter.progress
                    )
                    // The matching defaultFilters entry is updated so applyFilters uses the new
                    // value; if no entry has this type, nothing is stored there.
                    val selectedData =
                        viewModel.defaultFilters.find { item -> item.filterType == viewModel.selectedFilter.filterType }
                    selectedData?.progress = viewModel.selectedFilter.progress
                    viewModel.applyFilters()
                }
            })
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * Takes no arguments because the fragment gets all its state from the activity-scoped
         * ViewModel.
         */
        fun newInstance() = AdjustFragment()
    }
}
