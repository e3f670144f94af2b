/*
 * Pairs a resource id with the filter entry it shows.
 */
package editor.filter

data class Adjust(
    val resource: Int,
    val filterInfo: FilterEntry,
)
