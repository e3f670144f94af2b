/*
 * Inflates the editor header and forwards taps on its back icon and save button to the onBack and
 * onSave callbacks.
 */
package com.sydetor.treeframecollage.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.sydetor.treeframecollage.databinding.HeaderViewEditorBinding

class HeaderViewEditor(context: Context, attrs: AttributeSet?) : ConstraintLayout(
    context, attrs
) {
    companion object {
        const val DEFAULT_STATE = 0
    }

    val binding: HeaderViewEditorBinding


    var onSave: (() -> Unit)? = null
    var onBack: (() -> Unit)? = null

    init {
        binding = HeaderViewEditorBinding.inflate(LayoutInflater.from(context), this, true)
        // Callbacks are read at tap time, so they may be assigned after construction; while they
        // are null, taps do nothing.
        binding.ivBack.setOnClickListener {
            onBack?.invoke()
        }
        binding.btnSave.setOnClickListener {
            onSave?.invoke()
        }
    }


}
