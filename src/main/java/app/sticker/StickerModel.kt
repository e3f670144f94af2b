/*
 * Wraps one sticker path; models with equal paths are equal and hash alike.
 */
package app.sticker

data class StickerModel(val path: String)
