/*
 * Swaps the frames at two slot ids, storing copies re-keyed with TreeData.withId. It returns
 * SwapTree updates for the view: a filtered bitmap with true for each slot that now holds an
 * image, and null with false for each slot left empty.
 */
package app.treeframe

import app.tree.SwapTree
import app.tree.TreeData
import jp.co.cyberagent.android.gpuimage.GPUImage

suspend fun TreeFrameState.SwapTreeCoroutine2(
    id1: Int,
    id2: Int
): ArrayList<SwapTree> {
    val frame1 = frames[id1]
    val frame2 = frames[id2]
    val swapList = ArrayList<SwapTree>()
    // This is a copy of id2's frame that carries id1. It is null when id2 is empty.
    val copy2=frame2?.let { TreeData.withId(it, id1) }
    // Moving into an empty slot: id1 gets a copy of id2's frame, while id2's entry is removed
    // and is reported with no bitmap.
    if (frame1 == null) {
        frames.put(id1,copy2)
        // Walks every entry but acts only on id1 and id2.
        for (i in 0 until frames.size()) {
            val key = frames.keyAt(i)
            val value = frames.valueAt(i)
            if (value != null) {
                when (key) {
                    id1 -> {
                        val gpuImage = GPUImage(context)
                        gpuImage.setFilter(value.groupEffectData.filterGroup)
                        val bitmap= gpuImage.getBitmapWithFilterApplied(value.bitmap)
                        swapList.add(SwapTree(value.id, bitmap, true))
                    }
                    id2 -> {
                        // This is still the old id2 entry; it is removed after the loop.
                        swapList.add(SwapTree(value.id, null, false))
                    }
                }

            }
        }
        frames.remove(id2)
    } else {
        // Each slot gets a copy of the other's frame, keeping its bitmap and filter under the new
        // id.
        val copy1 = TreeData.withId(frame1, id2)
        frames.put(id1,copy2)
        frames.put(id2,copy1)
        for (i in 0 until frames.size()) {
            val key = frames.keyAt(i)
            val value = frames.valueAt(i)
            if (value != null) {
                when (key) {
                    id1, id2 -> {
                        val gpuImage = GPUImage(context)
                        gpuImage.setFilter(value.groupEffectData.filterGroup)
                        swapList.add(SwapTree(value.id, gpuImage.getBitmapWithFilterApplied(value.bitmap), true))
                    }
                }

            }
        }
        // When an image moves into an empty id2, id1 held a null value, so the loop skipped it.
        // Here its entry is dropped and id1 is reported as empty.
        if (copy2 == null) {
            frames.remove(id1)
            swapList.add(SwapTree(id1, null, false))
        }
    }
    return swapList
}
