/*
 * Couples a path with an adjustment, and selection starts true by default.
 */
package editor.filter

data class FilterData(
    val path: String,
    val adjustData: AdjustData,
    var isSelect: Boolean = true
)
