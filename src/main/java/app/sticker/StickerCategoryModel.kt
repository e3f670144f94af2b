/*
 * Immutable category record; data-class equality compares id, thumb and isReward together.
 */
package app.sticker

data class StickerCategoryModel(
    val id: String?,
    val thumb: String?,
    val isReward: Boolean
)
