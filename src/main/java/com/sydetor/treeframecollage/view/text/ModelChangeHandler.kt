/*
 * Points the owner's model at the given one, which may be null, without setModel's panel reset,
 * then notifies the owner's listener.
 */
package com.sydetor.treeframecollage.view.text

import editor.model.TextStickerModel

class ModelChangeHandler(
    private val owner: TreeTextView
) : (TextStickerModel?) -> Unit {
    override fun invoke(model: TextStickerModel?) {
        owner.model = model
        owner.mTextListener?.onModelChanged(owner.model)
    }
}
