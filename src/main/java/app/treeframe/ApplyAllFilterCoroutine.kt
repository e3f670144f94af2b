/*
 * Stores the filter on the state and on every non-null frame, then renders a filtered copy of each
 * frame's bitmap using GPUImage. It returns (frame id, filtered bitmap) pairs in the order of the
 * frames' indexes. A frame without a bitmap still receives the filter but gets no pair.
 */
package app.treeframe

import android.graphics.Bitmap
import editor.filter.GroupEffectData
import jp.co.cyberagent.android.gpuimage.GPUImage

suspend fun TreeFrameState.applyAllFilterCoroutine(filter: GroupEffectData) : ArrayList<Pair<Int, Bitmap>>{
    this.filter = filter
    val frameFilteredList = ArrayList<Pair<Int, Bitmap>>()
    for (i in 0 until frames.size()) {
        val key = frames.keyAt(i)
        val frameItemModel = frames.valueAt(i)
        // Null entries are skipped entirely and get neither the filter nor a pair.
        frameItemModel?.let {

            val gpuImage = GPUImage(context);
            gpuImage.setFilter(filter.filterGroup);
            frameItemModel.groupEffectData = filter
            frameItemModel.bitmap?.also { filteredBitmap ->
                frameFilteredList.add(Pair(frameItemModel.id, gpuImage.getBitmapWithFilterApplied(filteredBitmap)))
            }
        }
    }
    return frameFilteredList
}
