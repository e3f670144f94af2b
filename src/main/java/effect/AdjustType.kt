package effect

/**
 * The filter types of the editors: the filters listed in the filter panel (every entry but the six
 * ADJUST_ ones) and the six adjustments of the adjust panel. FilterFactory makes the GPUImage filter
 * of each.
 */
enum class AdjustType(val displayName: String) {
    NO_FILTER("Original"),
    SEPIA("Sepia"),
    GRAYSCALE("Gray"),
    MONOCHROME("Mono"),
    INVERT("Invert"),
    VIGNETTE("Vignette"),
    SKETCH("Sketch"),
    TOON("Toon"),
    POSTERIZE("Posterize"),
    EMBOSS("Emboss"),
    HAZE("Haze"),
    CROSSHATCH("Hatch"),
    ADJUST_BRIGHTNESS("Brightness"),
    ADJUST_CONTRAST("Contrast"),
    ADJUST_SATURATION("Saturation"),
    ADJUST_SHARPEN("Sharpen"),
    ADJUST_TINT("Tint"),
    ADJUST_TEMPERATURE("Temperature")
}
