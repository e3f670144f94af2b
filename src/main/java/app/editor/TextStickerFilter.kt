/*
 * Matches text stickers whose text is empty or whitespace only; any other sticker type never
 * matches.
 */
package app.editor

import com.sydetor.treeframecollage.view.sticker.Sticker
import com.sydetor.treeframecollage.view.sticker.TextSticker

object TextStickerFilter : Function1<Sticker, Boolean> {
    override fun invoke(p1: Sticker): Boolean {
        return if (p1 is TextSticker) p1.model.text.isBlank() else false
    }
}
