package app.editor2

import android.graphics.Bitmap
import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

/**
 * GPUImage renders through EGL, which is native and absent under Robolectric. This stands in for
 * the renderer only where its result is known without GL: a group of plain GPUImageFilters (the
 * NO_FILTER default of every slot) leaves the picture as it is. Any other filter fails the test.
 * (GPUImage's constructor also needs OpenGL ES 2 declared: see [declareGles2].)
 */
@Implements(GPUImage::class)
class ShadowGPUImage {
    @RealObject lateinit var real: GPUImage

    @Implementation
    fun getBitmapWithFilterApplied(bitmap: Bitmap): Bitmap {
        val filter = GPUImage::class.java.getDeclaredField("filter").apply { isAccessible = true }.get(real)
        check(filter is GPUImageFilterGroup && filter.filters.all { it.javaClass == GPUImageFilter::class.java }) {
            "only the plain filter renders without GL"
        }
        return bitmap.copy(Bitmap.Config.ARGB_8888, true)
    }
}

fun declareGles2() {
    val app = org.robolectric.RuntimeEnvironment.getApplication()
    org.robolectric.Shadows.shadowOf(app.getSystemService(android.app.ActivityManager::class.java))
        .setDeviceConfigurationInfo(android.content.pm.ConfigurationInfo().apply { reqGlEsVersion = 0x20000 })
}
