/*
 * Replaces the frame at id with a freshly loaded cropped image, keeping its filter data and first
 * path. Returns the crop filtered, or null when the slot is empty.
 */
package app.treeframe

import android.graphics.Bitmap
import app.tree.TreeData
import collage2.BitmapUtil
import jp.co.cyberagent.android.gpuimage.GPUImage

suspend fun TreeFrameState.OnCropPhotoCoroutine(
    id: Int,
    path: String
): Bitmap? {

    return frames[id]?.let { frameInfor ->
        val bitmap = BitmapUtil.loadBitmap(metrics.widthPixels, path)
        val gpuImage = GPUImage(context)
        gpuImage.setFilter(frameInfor.groupEffectData.filterGroup)
        // The unfiltered bitmap is stored and only the returned bitmap is filtered, so stored
        // frames stay raw for later filtering.
        frames.put(frameInfor.id, TreeData(frameInfor.id,bitmap,frameInfor.groupEffectData,frameInfor.path,path))
        gpuImage.getBitmapWithFilterApplied(bitmap)
    }
}
