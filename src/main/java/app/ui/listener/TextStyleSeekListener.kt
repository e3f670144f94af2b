/*
 * Maps seek bar values to textSizePercent divided by 100, so 45 becomes 0.45. It shows the
 * truncated number in tvSizeValue and then notifies mAlignSbEvent.
 */
package app.ui.listener

import com.sydetor.treeframecollage.view.TreeSeekbarView
import com.sydetor.treeframecollage.view.text.TextStyleView

class TextStyleSeekListener(val textStyleView: TextStyleView) : TreeSeekbarView.OnValueChangeListener {
    override fun onValueChanged(value: Float) {
        textStyleView.model?.textSizePercent = value / 100
        textStyleView.binding.tvSizeValue.setText(value.toInt().toString())
        textStyleView.mAlignSbEvent?.invoke(textStyleView.model) // Thông báo sự thay đổi
    }

    override fun onValueReleased(value: Float) {}
}
