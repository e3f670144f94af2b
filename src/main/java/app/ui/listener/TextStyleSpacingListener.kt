/*
 * Stores seek bar values as letterSpacingPercent divided by 100. It shows the value truncated in
 * tvWordValue, so 12.7 shows as 12, and then fires mAlignSbEvent.
 */
package app.ui.listener

import com.sydetor.treeframecollage.view.TreeSeekbarView
import com.sydetor.treeframecollage.view.text.TextStyleView

class TextStyleSpacingListener(val textStyleView: TextStyleView) : TreeSeekbarView.OnValueChangeListener {
    override fun onValueChanged(value: Float) {
        textStyleView.model?.letterSpacingPercent = value / 100
        textStyleView.binding.tvWordValue.setText(value.toInt().toString())
        textStyleView.mAlignSbEvent?.invoke(textStyleView.model) // Thông báo sự thay đổi
    }

    override fun onValueReleased(value: Float) {}
}
