/*
 * Font entry whose private selection flag is left out of equality.
 */
package editor.model

data class FontModel(
    val id: String = "",
    val path: String?,
    val isReward: Boolean = false,
) {
    private var isSelected = false
}
