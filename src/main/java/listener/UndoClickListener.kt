package listener

import android.view.View
import app.click.applyFormat
import com.sydetor.treeframecollage.ui.home.MainActivity
import com.sydetor.treeframecollage.view.text.TextStyleView
import editor.model.CaseMode

/** Home editor button (kind 1): single-photo picker for the editor / text style upper case (kind 4). */
class UndoClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            1 -> (target as MainActivity).openPhotoPicker()
            else -> {
                val textStyleView = target as TextStyleView
                textStyleView.applyFormat(CaseMode.UPPER_CASE, textStyleView.binding.ivUpper)
            }
        }
    }
}
