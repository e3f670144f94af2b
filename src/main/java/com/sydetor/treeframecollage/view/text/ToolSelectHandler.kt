/*
 * Reacts to a tap in the tool row, whose items are identified by drawable resource ids. The
 * keyboard tool focuses the text field and opens the soft keyboard. The font, color and style
 * tools each show one panel and hide the other two. The color and style panels receive the owner's
 * current model each time they open, so they edit whichever model is active at that moment.
 */
package com.sydetor.treeframecollage.view.text

import android.content.Context
import android.text.Selection
import android.view.inputmethod.InputMethodManager
import com.sydetor.treeframecollage.R
import app.extensions.hide
import app.extensions.show

class ToolSelectHandler(
    private val owner: TreeTextView
) : (Int) -> Unit {
    override fun invoke(id: Int) {
        when (id) {
            R.drawable.ic_input -> {
                val input = owner.binding.edtInput
                // The soft keyboard is requested only if the field took focus, but the keyboard
                // bar is shown either way and the caret moves to the end of the text.
                if (input.requestFocus()) {
                    val inputMethodManager =
                        input.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
                }
                val binding = owner.binding
                owner.binding.rlKeyboard.show()
                Selection.setSelection(
                    binding.edtInput.text,
                    binding.edtInput.text.toString().length
                )
            }
            R.drawable.ic_text_font -> {
                owner.binding.textColor.hide()
                owner.binding.textStyle.hide()
                owner.binding.rvFont.show()
            }
            R.drawable.ic_text_color -> {
                owner.binding.textColor.show()
                owner.binding.rvFont.hide()
                owner.binding.textStyle.hide()
                owner.binding.textColor.model = owner.model
            }
            R.drawable.ic_text_style -> {
                owner.binding.textStyle.show()
                owner.binding.textColor.hide()
                owner.binding.rvFont.hide()
                owner.binding.textStyle.model = owner.model
            }
            else -> {}
        }
    }
}
