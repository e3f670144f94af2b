package editor

import com.sydetor.treeframecollage.view.sticker.Sticker
import com.sydetor.treeframecollage.view.sticker.TextSticker
import zd.StringUtils

object StickerFilter : Function1<Sticker, Boolean> {
    /**
     * Matches only text stickers whose text is blank; other sticker types never match.
     */
    override fun invoke(sticker: Sticker) = sticker is TextSticker && StringUtils.isBlank(sticker.model.getText())
}
