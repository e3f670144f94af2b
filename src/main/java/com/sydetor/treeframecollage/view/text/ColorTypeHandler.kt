/*
 * Switches the text color panel between its four targets when a color tab is picked. The tab title
 * is compared with localized strings to set the panel's numeric mode, and ColorValueHandler later
 * reads that mode to choose which model field a picked color goes to. The alpha or border row is
 * shown to match, and then the panel is refreshed from its current model.
 */
package com.sydetor.treeframecollage.view.text

import android.content.Context
import com.sydetor.treeframecollage.model.ColorActionItem
import com.sydetor.treeframecollage.R
import app.extensions.hide
import app.extensions.show

class ColorTypeHandler(
    private val context: Context,
    private val textColorView: TextColorView
) : (ColorActionItem) -> Unit {
    /**
     * A title that matches none of the strings leaves the mode and both rows unchanged, but the
     * refresh below still runs, because apply acts on the Unit result of every branch.
     */
    override fun invoke(color: ColorActionItem) = when {
        color.title == context.getString(R.string.txt_text_color) -> {
            textColorView.mode = 0
            textColorView.binding.llAlpha.show()
            textColorView.binding.llBorder.hide()
            Unit
        }
        color.title == context.getString(R.string.txt_background) -> {
            textColorView.mode = 1
            textColorView.binding.llAlpha.show()
            textColorView.binding.llBorder.hide()
            Unit
        }
        color.title == context.getString(R.string.txt_border) -> {
            textColorView.mode = 2
            textColorView.binding.llAlpha.hide()
            textColorView.binding.llBorder.show()
            Unit
        }
        color.title == context.getString(R.string.txt_shadow) -> {
            textColorView.mode = 3
            textColorView.binding.llAlpha.show()
            textColorView.binding.llBorder.hide()
            Unit
        }
        else -> {
            Unit
        }
    }.apply {
        textColorView.applyModel(textColorView.model)
    }
}
