/*
 * Holds one adjustment type with its current, mutable progress value.
 */
package editor.filter

import effect.AdjustType

data class AdjustData(val filterType: AdjustType, var progress: Float)
