/*
 * Wraps one integer resource id as a value-compared data class.
 */
package editor.model

data class TextActionModel(
    val resourceId: Int
)
