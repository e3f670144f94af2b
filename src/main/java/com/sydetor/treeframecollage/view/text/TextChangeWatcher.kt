package com.sydetor.treeframecollage.view.text

import android.text.Editable
import android.text.TextWatcher
import app.extensions.showInvisible

class TextChangeWatcher(
    private val owner: TreeTextView
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Also fires on programmatic setText. The clear button and its word show only for non-blank
     * text. The model is updated before the listener is told.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        owner.binding.ivClear.showInvisible(s.toString().isNotBlank())
        owner.binding.tvClear.showInvisible(s.toString().isNotBlank())
        owner.model?.text = s.toString()
        owner.mTextListener?.onModelChanged(owner.model)
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
