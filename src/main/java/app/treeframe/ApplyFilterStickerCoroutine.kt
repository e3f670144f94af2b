/*
 * Records a filter group on the sticker whose id equals itemInd, then returns that sticker's
 * bitmap rendered through the group's filter on the GPU.
 */
package app.treeframe

import android.graphics.Bitmap
import editor.filter.GroupEffectData
import jp.co.cyberagent.android.gpuimage.GPUImage

suspend fun TreeFrameState.ApplyFilterStickerCoroutine(
    group: GroupEffectData, itemInd: Int
): Bitmap? {
    val sticker = stickers.find{it.id==itemInd}
    // Skipped when no sticker matches.
    sticker?.setGroupEffectData(group)
    val gpuImage = GPUImage(context)
    gpuImage.setFilter(group.filterGroup)
    return gpuImage.getBitmapWithFilterApplied(sticker?.bitmap)
}
