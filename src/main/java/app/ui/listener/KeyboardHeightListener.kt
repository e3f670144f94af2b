/*
 * Shows the keyboard panel of a TreeTextView, focused and resized, once the reported keyboard
 * height is large enough. It hides the panel and clears focus when the height is zero or less.
 */
package app.ui.listener

import app.extensions.hide
import app.extensions.show
import collage2.KeyboardHeightPopup
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.view.text.TreeTextView

class KeyboardHeightListener(val treeTextView: TreeTextView) : KeyboardHeightPopup.OnHeightChangedListener {
    override fun onHeightChanged(keyboardHeight: Int) {
        if (keyboardHeight <= 0) {
            treeTextView.binding.rlKeyboard.hide()
            treeTextView.binding.edtInput.clearFocus()
        } else if (keyboardHeight >= treeTextView.resources.getDimensionPixelSize(R.dimen.size213)) {
            treeTextView.binding.rlKeyboard.show()
            treeTextView.binding.edtInput.requestFocus()
            // Stretch the keyboard panel so the input sits just above the keyboard
            val height = treeTextView.binding.edtInput.height + 2 * treeTextView.resources.getDimensionPixelOffset(R.dimen.size7)
            val layoutParams = treeTextView.binding.rlKeyboard.layoutParams.apply {
                // Example: an 800 px keyboard, a 100 px input, 7 px size7 and a 120 px bottom bar
                // give 800 + 114 − 120 = 794.
                this.height = keyboardHeight + height - treeTextView.heightBottomBar
            }
            treeTextView.binding.rlKeyboard.layoutParams = layoutParams
            treeTextView.binding.rlKeyboard.requestLayout()
        }
    }
}
