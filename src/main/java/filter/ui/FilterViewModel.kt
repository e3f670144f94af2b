/*
 * Holds filter state shared through LiveData between the filter list and its observers.
 * applyFilters bundles originalFilter, a FilterGroup of filterChain followed by imageProcessor,
 * and fresh copies of defaultFilters into a GroupEffectData and sets it on filterState. For this
 * reason callers assign filterChain and originalFilter before calling it. ThumbnailLoadJob fills
 * appliedFilters and posts to thumbnailResult, and intensity carries the selected entry's
 * progress.
 */
package filter.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.filters.FilterRegistry
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.TreeApplication
import filtergroup.FilterGroup
import filtergroup.FilterGroupItem
import editor.filter.AdjustData
import editor.filter.FilterData
import editor.filter.GroupEffectData
import effect.AdjustType
import kotlin.math.roundToInt

class FilterViewModel : ViewModel() {

    var lastFilterData: FilterData? = null
    val filterState = MutableLiveData<GroupEffectData>()
    val intensity = MutableLiveData<Float>()
    val thumbnailResult = MutableLiveData<Pair<FilterData, Bitmap>>()
    val filterListState = MutableLiveData<ArrayList<AdjustData>>()

    val imageProcessor = FilterRegistry()
    var selectedFilter = AdjustData(AdjustType.ADJUST_BRIGHTNESS, 50f)
    var filterChain = FilterGroupItem()
    var originalFilter = AdjustData(AdjustType.NO_FILTER, 100f)
    val defaultFilters = arrayListOf(
        AdjustData(AdjustType.ADJUST_BRIGHTNESS, 50f),
        AdjustData(AdjustType.ADJUST_CONTRAST, 50f),
        AdjustData(AdjustType.ADJUST_SATURATION, 50f),
        AdjustData(AdjustType.ADJUST_SHARPEN, 50f),
        AdjustData(AdjustType.ADJUST_TINT, 0f),
        AdjustData(AdjustType.ADJUST_TEMPERATURE, 50f)
    )


    val appliedFilters = ArrayList<FilterData>()

    // Default preview image, scaled to fit within 200x200
    val defaultBitmap: Bitmap by lazy {
        val context = TreeApplication.instance!!
        val original = BitmapFactory.decodeResource(context.resources, R.drawable.ic_default_filter)!!
        val w = 200f
        val h = 200f
        val scaleX = w / original.width
        val scaleY = h / original.height
        // The smaller ratio keeps the aspect. For example, a 400x300 image gives 0.5 and about
        // 0.667, so it is scaled by 0.5 to 200x150.
        val scale = scaleX.coerceAtMost(scaleY)
        Bitmap.createScaledBitmap(original, (original.width * scale).roundToInt(), (original.height * scale).roundToInt(), true)
    }

    fun applyFilters() {
        val filters = arrayListOf(filterChain, imageProcessor)
        val adjustFilters = ArrayList<AdjustData>()
        defaultFilters.forEach {
            // Each adjustment is copied, so changes made through filterState do not alter
            // defaultFilters.
            adjustFilters.add(it.copy())
        }
        // setValue must run on the main thread and notifies observers immediately.
        filterState.value = GroupEffectData(originalFilter, FilterGroup(filters), adjustFilters)
    }
}
