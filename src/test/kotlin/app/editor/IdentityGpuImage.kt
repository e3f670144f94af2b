package app.editor

import android.graphics.Bitmap
import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * GPUImage renders through EGL, which Robolectric lacks (EGLImpl is native). This shadow stands in
 * for the GL pass only where its result is known without GL: the "no filter" group (plain
 * GPUImageFilter passes) gives the image unchanged. Any other filter fails the test.
 */
@Implements(GPUImage::class)
class IdentityGpuImage {
    private var filter: GPUImageFilter? = null

    @Implementation
    fun __constructor__(context: android.content.Context) = Unit

    @Implementation
    fun setFilter(filter: GPUImageFilter?) {
        this.filter = filter
    }

    @Implementation
    fun getBitmapWithFilterApplied(bitmap: Bitmap): Bitmap {
        val passes = (filter as? GPUImageFilterGroup)?.filters ?: listOfNotNull(filter)
        check(passes.all { it.javaClass == GPUImageFilter::class.java }) { "GL filter $filter can't render under Robolectric" }
        return bitmap.copy(Bitmap.Config.ARGB_8888, true)
    }
}
