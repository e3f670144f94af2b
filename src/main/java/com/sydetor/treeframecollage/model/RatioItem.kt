package com.sydetor.treeframecollage.model

import androidx.annotation.DrawableRes

/**
 * One canvas or crop ratio: [name] is shown, [w]:[h] is the ratio (0:0 = fill the photo's own
 * ratio, -1:-1 = the screen's / free crop). `widthRatio`/`ratioX` and `heightRatio`/`ratioY` are
 * names callers use for [w] and [h]; [label] is the ratio as a ConstraintLayout dimensionRatio.
 */
class RatioItem(val name: String, val w: Int, val h: Int, @DrawableRes val iconRes: Int) {
    val widthRatio: Int get() = w
    val heightRatio: Int get() = h
    val ratioX: Int get() = w
    val ratioY: Int get() = h
    val label: String get() = "$w:$h"
}
