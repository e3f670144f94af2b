package app.ui.listener

import com.sydetor.treeframecollage.view.TreeSeekbarView
import com.sydetor.treeframecollage.view.text.TextColorView

class TextColorSeekListener(val textColorView: TextColorView) : TreeSeekbarView.OnValueChangeListener {
    override fun onValueChanged(value: Float) {
        when (textColorView.mode) {
            // Modes 0 to 3 pick the field; the slider value is scaled to a fraction, e.g. 50
            // becomes 0.5.
            0 -> textColorView.model?.textOpacity = value / 100 // Cập nhật mô hình
            1 -> textColorView.model?.labelOpacity = value / 100 // Cập nhật mô hình
            2 -> textColorView.model?.strokeSizePercent = value / 100 // Cập nhật mô hình
            3 -> textColorView.model?.shadowAlphaPercent = value / 100 // Cập nhật mô hình
        }
        // Listeners are notified even when the mode matches no branch or the model is null.
        textColorView.mTextColorEvent?.invoke(textColorView.model) // Thông báo sự thay đổi
    }

    override fun onValueReleased(value: Float) {}
}
