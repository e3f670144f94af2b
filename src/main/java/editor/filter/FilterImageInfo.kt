/*
 * Holds a filter type with its mutable progress amount.
 */
package editor.filter

import effect.AdjustType

data class FilterImageInfo(var filterType: AdjustType, var filterPrg: Float)
