/*
 * Stores a font picked in the font list on the owner's model, then notifies the owner's listener.
 */
package com.sydetor.treeframecollage.view.text

import editor.model.FontModel

class FontChangeHandler(
    private val owner: TreeTextView
) : (FontModel) -> Unit {
    override fun invoke(font: FontModel) {
        owner.model?.font = font
        owner.mTextListener?.onModelChanged(owner.model)
    }
}
