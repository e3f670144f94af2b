/*
 * A predicate that is true for text stickers whose text is empty or whitespace.
 */
package editor

import com.sydetor.treeframecollage.view.sticker.Sticker
import com.sydetor.treeframecollage.view.sticker.TextSticker

object StickerFilter : Function1<Sticker, Boolean> {
    override fun invoke(sticker: Sticker) = sticker is TextSticker && sticker.model.text.isBlank()
}
