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
     * Each filter is built on first access only; Kotlin's lazy is synchronized by default, so
     * there is one instance per registry.
     */
    private val filterSet: Lazy<BrightnessFilter> = lazy { BrightnessFilter() }
    private val filterGroup: Lazy<ContrastFilter> = lazy { ContrastFilter() }
    private val filterChain: Lazy<TintFilter> = lazy { TintFilter() }
    private val filterOption: Lazy<SaturationFilter> = lazy { SaturationFilter() }
    private val filterSlot: Lazy<SharpenFilter> = lazy { SharpenFilter() }
    private val filterPreset: Lazy<TemperatureFilter> = lazy { TemperatureFilter() }

    override fun filterOf(type: AdjustType): GPUImageFilter? = when (type) {
        AdjustType.ADJUST_BRIGHTNESS -> filterSet.value
        AdjustType.ADJUST_CONTRAST -> filterGroup.value
        AdjustType.ADJUST_TINT -> filterChain.value
        AdjustType.ADJUST_SATURATION -> filterOption.value
        AdjustType.ADJUST_SHARPEN -> filterSlot.value
        AdjustType.ADJUST_TEMPERATURE -> filterPreset.value
        else -> null
    }
}
