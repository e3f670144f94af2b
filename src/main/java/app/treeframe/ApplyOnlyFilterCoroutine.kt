/*
 * Stores new effect data on the frame at id and returns its bitmap with that filter applied, or
 * null when no frame has that id.
 */
package app.treeframe

import android.graphics.Bitmap
import editor.filter.GroupEffectData
import jp.co.cyberagent.android.gpuimage.GPUImage

suspend fun TreeFrameState.ApplyOnlyFilterCoroutine(
    id: Int,
    groupEffectData: GroupEffectData,
): Bitmap? {
    return frames[id]?.let { frame ->
        val gpuImage = GPUImage(context)
        gpuImage.setFilter(groupEffectData.filterGroup)
        // Kept on the frame so that later crops and swaps apply the same filter again.
        frame.groupEffectData= groupEffectData
        gpuImage.getBitmapWithFilterApplied(frame.bitmap)
    }
}
