/*
 * Makes a thumbnail of at most 200x200 from a copy of the source bitmap. It pairs the thumbnail
 * with a FilterData built from filterKey and the parameters' type and progress, then may post the
 * pair to the view model's thumbnailResult. Whether it posts, and which selection flags change,
 * depends on previousSelected.
 */
package filter.ui

import android.graphics.Bitmap
import editor.filter.AdjustData
import editor.filter.FilterData
import editor.filter.GroupEffectData
import kotlin.math.roundToInt

class ThumbnailLoadJob(private val source: Bitmap, private val filterKey: String, private val filterParams: GroupEffectData, private val previousSelected: FilterData?, private val currentSelected: FilterData?, private val viewModel: FilterViewModel) {

    fun run() {
        val bitmap = source.copy(source.config ?: Bitmap.Config.ARGB_8888, false)!!
        // Fit the thumbnail within 200x200 while keeping the aspect ratio
        val maxSize = 200f
        val scaleX = maxSize / bitmap.width
        val scaleY = maxSize / bitmap.height
        val scale = scaleX.coerceAtMost(scaleY)
        val thumbnail = Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).roundToInt(), (bitmap.height * scale).roundToInt(), true)
        val adjustData = filterParams.filterData
        val filterData = FilterData(filterKey, AdjustData(adjustData.filterType, adjustData.progress));
        // With no previous selection the new data is recorded in appliedFilters. An unselected
        // previous entry is reselected without being recorded. An already selected one causes no
        // post at all.
        if (previousSelected == null) {
            currentSelected?.isSelect = false
            viewModel.appliedFilters.add(filterData)
            // postValue lets run be called off the main thread.
            viewModel.thumbnailResult.postValue(Pair(filterData, thumbnail))
        } else if (!previousSelected.isSelect) {
            currentSelected?.isSelect = false
            previousSelected.isSelect = true
            viewModel.thumbnailResult.postValue(Pair(filterData, thumbnail))
        }
        // createScaledBitmap returns the same bitmap when the size is unchanged, for example a
        // 200x200 source, so the copy is recycled only when it is distinct.
        if (thumbnail !== bitmap) bitmap.recycle()
    }
}
