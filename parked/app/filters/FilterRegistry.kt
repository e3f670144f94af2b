package app.filters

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
}
