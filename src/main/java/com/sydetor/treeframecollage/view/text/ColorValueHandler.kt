/*
 * Writes a picked color string into the model field that the panel's current mode selects, then
 * passes the model on through the panel's color event.
 */
package com.sydetor.treeframecollage.view.text

import com.sydetor.treeframecollage.model.text.ColorGradient

class ColorValueHandler(
    private val textColorView: TextColorView
) : (String) -> Unit {
    override fun invoke(color: String) {
        // Modes 0 to 2 wrap the string in a ColorGradient, while mode 3 stores it as given.
        when (textColorView.mode) {
            0 -> {
                textColorView.model?.textColor = ColorGradient(color)
            }
            1 -> {
                textColorView.model?.labelColor = ColorGradient(color)
            }
            2 -> {
                textColorView.model?.strokeColor = ColorGradient(color)
            }
            3 -> {
                textColorView.model?.shadowColor = color
            }
            else -> {}
        }
        // Fires even when the model is null or the mode is unknown.
        textColorView.mTextColorEvent?.invoke(textColorView.model)
    }
}
