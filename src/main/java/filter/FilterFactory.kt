/*
 * Maps each AdjustType to a GPUImage filter. createAdjustFilter builds a filter with createFilter,
 * then passes it to adjust, which maps a 0..100 slider progress onto that filter's own parameter
 * scale through the private converters. A filter can also be kept and given new progress values
 * later through adjust alone.
 */
package filter

import android.content.Context
import effect.AdjustType
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter

/**
 * The GPUImage filter of each AdjustType. The six ADJUST_ types are made at their neutral value
 * (progress 50, tint 0); [adjust] sets one to a progress of the adjust panel (0..100).
 * The older screens' util.FilterHelper/utils.FilterHelper is this factory.
 */
object FilterFactory {

    /**
     * Only this method is JvmStatic, so Java callers write FilterFactory.createFilter without
     * going through INSTANCE.
     */
    @JvmStatic
    fun createFilter(type: AdjustType, context: Context): GPUImageFilter = when (type) {
        // A plain GPUImageFilter draws the input unchanged, which makes the original photo
        // selectable like any other filter.
        AdjustType.NO_FILTER -> GPUImageFilter()
        AdjustType.SEPIA -> GPUImageSepiaToneFilter()
        AdjustType.GRAYSCALE -> GPUImageGrayscaleFilter()
        AdjustType.MONOCHROME -> GPUImageMonochromeFilter()
        AdjustType.INVERT -> GPUImageColorInvertFilter()
        AdjustType.VIGNETTE -> GPUImageVignetteFilter()
        AdjustType.SKETCH -> GPUImageSketchFilter()
        AdjustType.TOON -> GPUImageToonFilter()
        AdjustType.POSTERIZE -> GPUImagePosterizeFilter()
        AdjustType.EMBOSS -> GPUImageEmbossFilter()
        AdjustType.HAZE -> GPUImageHazeFilter()
        AdjustType.CROSSHATCH -> GPUImageCrosshatchFilter()
        // brightness(50) = (50 - 50) / 100 = 0, so the new filter leaves brightness unchanged
        // until adjust is called.
        AdjustType.ADJUST_BRIGHTNESS -> GPUImageBrightnessFilter(brightness(50f))
        // contrast(50) = 0.5 + 0.5 = 1.0, which is unchanged contrast.
        AdjustType.ADJUST_CONTRAST -> GPUImageContrastFilter(contrast(50f))
        // saturation(50) = 50 / 50 = 1.0, which keeps the original colours.
        AdjustType.ADJUST_SATURATION -> GPUImageSaturationFilter(saturation(50f))
        // sharpness(50) = 0, so the image is neither sharpened nor blurred.
        AdjustType.ADJUST_SHARPEN -> GPUImageSharpenFilter(sharpness(50f))
        // Tint and temperature share one white-balance filter type, starting at 5000 with tint 0.
        // adjust then changes only the one property that matches the type.
        AdjustType.ADJUST_TINT -> GPUImageWhiteBalanceFilter(temperature(50f), tint(0f))
        AdjustType.ADJUST_TEMPERATURE -> GPUImageWhiteBalanceFilter(temperature(50f), tint(0f))
    }

    /** Sets an adjustment filter made for [type] to [progress] (0..100); other filters are left as they are. */
    fun adjust(filter: GPUImageFilter, type: AdjustType, progress: Float) {
        // The safe casts make a filter of the wrong class a silent no-op rather than a
        // ClassCastException. For example, adjust(filter, ADJUST_BRIGHTNESS, 75f) sets brightness
        // 0.25 only if the filter is a GPUImageBrightnessFilter.
        when (type) {
            AdjustType.ADJUST_BRIGHTNESS -> (filter as? GPUImageBrightnessFilter)?.setBrightness(brightness(progress))
            AdjustType.ADJUST_CONTRAST -> (filter as? GPUImageContrastFilter)?.setContrast(contrast(progress))
            AdjustType.ADJUST_SATURATION -> (filter as? GPUImageSaturationFilter)?.setSaturation(saturation(progress))
            AdjustType.ADJUST_SHARPEN -> (filter as? GPUImageSharpenFilter)?.setSharpness(sharpness(progress))
            // Progress is passed through unscaled, so a slider at 30 gives a tint of 30.
            AdjustType.ADJUST_TINT -> (filter as? GPUImageWhiteBalanceFilter)?.setTint(tint(progress))
            // Progress 75 gives 5000 + 25 * 40 = 6000, and progress 0 gives 3000.
            AdjustType.ADJUST_TEMPERATURE -> (filter as? GPUImageWhiteBalanceFilter)?.setTemperature(temperature(progress))
            else -> {}
        }
    }

    /** The adjustment filter of [type] set to [progress]. */
    fun createAdjustFilter(type: AdjustType, context: Context, progress: Float): GPUImageFilter =
        createFilter(type, context).also { adjust(it, type, progress) }

    // 0..100 onto each filter's range; 50 is neutral (tint: 0 is neutral).
    private fun brightness(p: Float) = (p - 50f) / 100f          // -0.5 .. 0.5, 0 neutral
    /**
     * Progress 25 gives 0.5 + 0.25 = 0.75, which lowers contrast.
     */
    private fun contrast(p: Float) = 0.5f + p / 100f             // 0.5 .. 1.5, 1 neutral
    /**
     * Progress 25 gives 0.5, halving saturation; progress 0 gives 0, which removes all colour.
     */
    private fun saturation(p: Float) = p / 50f                   // 0 .. 2, 1 neutral
    /**
     * Progress 75 gives 25 / 25 = 1, and progress 0 gives -2.
     */
    private fun sharpness(p: Float) = (p - 50f) / 25f            // -2 .. 2, 0 neutral
    private fun tint(p: Float) = p                               // 0 .. 100, 0 neutral
    /**
     * Each progress step moves the temperature by 40, so 50 steps span 2000.
     */
    private fun temperature(p: Float) = 5000f + (p - 50f) * 40f  // 3000 .. 7000 K, 5000 neutral
}
