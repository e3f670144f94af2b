/*
 * Hands out one GPUImage filter per adjustment type for each registry, creating each filter on
 * first request and returning that same instance afterward. Settings made on a filter therefore
 * carry over between calls.
 */
package app.filters

import effect.AdjustType
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter as BrightnessFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter as ContrastFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter as SaturationFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter as SharpenFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter as TemperatureFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter as TintFilter

class FilterRegistry : FilterRegistryBase() {
    /**
     * lazy is synchronized by default, so each filter is created only once, even across threads.
     */
    private val brightnessFilter: Lazy<BrightnessFilter> = lazy { BrightnessFilter() }
    private val contrastFilter: Lazy<ContrastFilter> = lazy { ContrastFilter() }
    /**
     * Tint and temperature import the same white-balance class, but each has its own lazy holder,
     * so they are two separate objects.
     */
    private val tintFilter: Lazy<TintFilter> = lazy { TintFilter() }
    private val saturationFilter: Lazy<SaturationFilter> = lazy { SaturationFilter() }
    private val sharpenFilter: Lazy<SharpenFilter> = lazy { SharpenFilter() }
    private val temperatureFilter: Lazy<TemperatureFilter> = lazy { TemperatureFilter() }

    override fun filterOf(type: AdjustType): GPUImageFilter? = when (type) {
        AdjustType.ADJUST_BRIGHTNESS -> brightnessFilter.value
        AdjustType.ADJUST_CONTRAST -> contrastFilter.value
        AdjustType.ADJUST_TINT -> tintFilter.value
        AdjustType.ADJUST_SATURATION -> saturationFilter.value
        AdjustType.ADJUST_SHARPEN -> sharpenFilter.value
        AdjustType.ADJUST_TEMPERATURE -> temperatureFilter.value
        else -> null
    }
}
