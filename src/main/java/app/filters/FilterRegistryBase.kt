package app.filters

import com.sydetor.treeframecollage.TreeApplication
import effect.AdjustType
import filter.FilterFactory
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup

/**
 * The adjustments of the adjust panel as one GPUImage filter group: an adjustment joins the group
 * the first time it is set, and keeps its place (and filter) after that.
 */
open class FilterRegistryBase : GPUImageFilterGroup() {
    private val adjustFilters = LinkedHashMap<AdjustType, GPUImageFilter>()

    /** The filter that [type] uses, or null to make a new one with FilterFactory. */
    protected open fun filterOf(type: AdjustType): GPUImageFilter? = null

    /** Sets adjustment [type] to [progress] (0..100), adding it to the group if it is not there yet. */
    fun setFilter(type: AdjustType, progress: Float) {
        val filter = adjustFilters.getOrPut(type) {
            (filterOf(type) ?: FilterFactory.createFilter(type, TreeApplication.AppContextHolder.context)).also { addFilter(it) }
        }
        FilterFactory.adjust(filter, type, progress)
    }

    /** Sets adjustment [type] to [progress] if the group already holds it. */
    fun updateExistingFilters(type: AdjustType, progress: Float) {
        adjustFilters[type]?.let { FilterFactory.adjust(it, type, progress) }
    }
}
