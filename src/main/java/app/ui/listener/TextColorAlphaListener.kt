/*
 * Stores seek bar values divided by 100 in the model's strokeSizePercent, then calls
 * mTextColorEvent even when model is null.
 */
package app.ui.listener

import com.sydetor.treeframecollage.view.TreeSeekbarView
import com.sydetor.treeframecollage.view.text.TextColorView

class TextColorAlphaListener(val textColorView: TextColorView) : TreeSeekbarView.OnValueChangeListener {
    override fun onValueChanged(value: Float) {
        textColorView.model?.strokeSizePercent = value / 100
        textColorView.mTextColorEvent?.invoke(textColorView.model)
    }

    override fun onValueReleased(value: Float) {}
}
