package mathutil

import kotlin.math.roundToInt

/** Rounds to the nearest whole pixel, so near-equal positions compare equal. */
fun roundOff(value: Float): Int = value.roundToInt()
