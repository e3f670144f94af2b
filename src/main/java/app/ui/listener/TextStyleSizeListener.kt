/*
 * Stores seek bar values as lineSpacingPercent divided by 100, so 150 gives 1.5. It echoes the
 * truncated value into tvRowValue and then notifies mAlignSbEvent.
 */
package app.ui.listener

import com.sydetor.treeframecollage.view.TreeSeekbarView
import com.sydetor.treeframecollage.view.text.TextStyleView

class TextStyleSizeListener(val textStyleView: TextStyleView) : TreeSeekbarView.OnValueChangeListener {
    override fun onValueChanged(value: Float) {
        textStyleView.model?.lineSpacingPercent = value / 100
        textStyleView.binding.tvRowValue.setText(value.toInt().toString())
        textStyleView.mAlignSbEvent?.invoke(textStyleView.model) // Thông báo sự thay đổi
    }

    override fun onValueReleased(value: Float) {}
}
