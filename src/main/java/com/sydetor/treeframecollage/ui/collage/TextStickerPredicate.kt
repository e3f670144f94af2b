/*
 * Matches text stickers whose text is empty or whitespace only. Other sticker types never match.
 */
package com.sydetor.treeframecollage.ui.collage

import com.sydetor.treeframecollage.view.sticker.Sticker
import com.sydetor.treeframecollage.view.sticker.TextSticker

object TextStickerPredicate : (Sticker) -> Boolean {
    override fun invoke(it: Sticker): Boolean {
        return it is TextSticker && it.model.text.isBlank()
    }
}
