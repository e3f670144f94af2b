/*
 * A single shared predicate that is true only for text stickers whose text is empty or only
 * whitespace; every other sticker type yields false.
 */
package com.sydetor.treeframecollage.ui.editor

import com.sydetor.treeframecollage.view.sticker.Sticker
import com.sydetor.treeframecollage.view.sticker.TextSticker

class StickerPredicate private constructor() : (Sticker) -> Boolean {

    companion object {
        val instance = StickerPredicate()
    }

    override fun invoke(sticker: Sticker): Boolean {
        return sticker is TextSticker && sticker.model.text.isBlank()
    }
}
