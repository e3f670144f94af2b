/*
 * Bundles one chosen filter, a filter group and a list of adjustments, and the no-argument
 * constructor supplies a starting state.
 */
package editor.filter

import effect.AdjustType
import filtergroup.FilterGroup
import filtergroup.FilterGroupItem

data class GroupEffectData(
    val filterData: AdjustData,
    val filterGroup: FilterGroup,
    val listAdjust: ArrayList<AdjustData>
) {

    /**
     * Defaults: no filter at 100, a group holding one default item, and six adjustments at 50,
     * except tint at 0.
     */
    constructor() : this(
        filterData = AdjustData(AdjustType.NO_FILTER, 100f),
        filterGroup = FilterGroup(listOf(FilterGroupItem())),
        listAdjust = arrayListOf(
            AdjustData(AdjustType.ADJUST_BRIGHTNESS, 50f),
            AdjustData(AdjustType.ADJUST_CONTRAST, 50f),
            AdjustData(AdjustType.ADJUST_SATURATION, 50f),
            AdjustData(AdjustType.ADJUST_SHARPEN, 50f),
            AdjustData(AdjustType.ADJUST_TINT, 0f),
            AdjustData(AdjustType.ADJUST_TEMPERATURE, 50f)
        )
    )
}
