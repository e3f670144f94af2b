package com.sydetor.treeframecollage

import android.content.Context
import android.graphics.Bitmap
import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * GPUImage renders through OpenGL ES (EGL), which Robolectric lacks: its device reports no GLES 2
 * (GPUImage's constructor throws) and EGL's native classes don't load. This test shadow stands in
 * for the renderer: it records the filter the code sets and hands the bitmap back UNFILTERED, so
 * the editor's chain runs up to and through the GPUImage call. Tests check which filter reached
 * GPUImage, never filtered pixels.
 */
@Implements(GPUImage::class)
class ShadowGPUImage {
    @Implementation
    protected fun __constructor__(context: Context) {}

    @Implementation
    protected fun setFilter(filter: GPUImageFilter) {
        filters += filter
    }

    @Implementation
    protected fun getBitmapWithFilterApplied(bitmap: Bitmap): Bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)

    companion object {
        /** Every filter set on a GPUImage, in order. */
        val filters = mutableListOf<GPUImageFilter>()
    }
}
