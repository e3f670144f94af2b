package com.sydetor.treeframecollage.view.filter

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.sydetor.treeframecollage.R

/** The pages of the filter panel, in EditorPagerAdapter's order: filters, then adjustments. */
enum class FilterEffectType(@DrawableRes private val iconRes: Int, @StringRes private val titleRes: Int) {
    FILTER(R.drawable.ic_filter, R.string.txt_filter),
    ADJUST(R.drawable.ic_adjust, R.string.txt_adjust);

    fun getTabInfo(): Pair<Int, Int> = Pair(iconRes, titleRes)
}
