package app.click

import android.content.Intent
import android.view.View
import com.sydetor.treeframecollage.ui.home.MainActivity
import com.sydetor.treeframecollage.ui.setting.SettingActivity
import com.sydetor.treeframecollage.view.text.TextStyleView
import editor.model.CaseMode
import org.greenrobot.eventbus.EventBus

/**
 * Text-style buttons: sets the case (format) or alignment on the view's model, passes the model to
 * the view's event and marks the clicked button as selected. A null model only moves the selection.
 */
internal fun TextStyleView.applyFormat(mode: CaseMode, button: View) {
    model?.textFormat = mode
    model?.let { mAlignSbEvent?.invoke(it) }
    selectFormat(button as androidx.appcompat.widget.AppCompatImageView)
}

internal fun TextStyleView.applyAlign(mode: CaseMode, button: View) {
    model?.textAlignment = mode
    model?.let { mAlignSbEvent?.invoke(it) }
    selectAlign(button as androidx.appcompat.widget.AppCompatImageView)
}

/** Home settings button (kind 4) / text style lower case (kind 8). */
class SettingClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            4 -> {
                val activity = target as MainActivity
                activity.startActivity(Intent(activity, SettingActivity::class.java))
            }
            else -> {
                val textStyleView = target as TextStyleView
                textStyleView.applyFormat(CaseMode.LOWER_CASE, textStyleView.binding.ivLower)
            }
        }
    }
}

/** Home pro button (kind 4): posts the purchase request MainActivity subscribes to / text align left (kind 11). */
class ProClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            4 -> {
                target as MainActivity
                EventBus.getDefault().post("upgrade_pro_version")
            }
            else -> {
                val textStyleView = target as TextStyleView
                textStyleView.applyAlign(CaseMode.ALIGN_LEFT, textStyleView.binding.ivLeft)
            }
        }
    }
}

/** Home exit button (kind 3) / text align center (kind 10). */
class ExitClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            3 -> (target as MainActivity).finishAffinity()
            else -> {
                val textStyleView = target as TextStyleView
                textStyleView.applyAlign(CaseMode.ALIGN_CENTER, textStyleView.binding.ivCenter)
            }
        }
    }
}

/** Home collage button (kind 5): multi-photo picker / text align right (kind 11). */
class CollageClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            5 -> (target as MainActivity).openPhotoEditor()
            else -> {
                val textStyleView = target as TextStyleView
                textStyleView.applyAlign(CaseMode.ALIGN_RIGHT, textStyleView.binding.ivRight)
            }
        }
    }
}
