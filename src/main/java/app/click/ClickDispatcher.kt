package app.click

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.ui.home.MainActivity
import com.sydetor.treeframecollage.ui.setting.SettingActivity
import com.sydetor.treeframecollage.view.PickHeaderView
import com.sydetor.treeframecollage.view.TreeRotateView
import com.sydetor.treeframecollage.view.draw.TreeDrawView
import com.sydetor.treeframecollage.view.text.TextStyleView
import app.editor2.ChooseFrameFragment
import editor.model.CaseMode

/**
 * Routes a View click to one of several actions chosen by actionId, and each action first casts
 * target to the type it expects. Action 0 opens the collage from the main screen or sends the user
 * to the store page, 1 performs a back step, and 2 opens a feedback mail chooser. Actions 3 to 6
 * pass the click on to callbacks of custom views. A target of the wrong type for its actionId
 * raises ClassCastException at the cast, and unknown ids do nothing.
 */
class ClickDispatcher(val target: Any, val actionId: Int) : View.OnClickListener{
    override fun onClick(view: View) {
        when(actionId){
            0 -> {
                val activity: MainActivity = target as MainActivity
                val context = TreeApplication.instance!!
                // A non-empty IS_HOT_FRAME string in the default preferences opens the collage
                // directly; a missing key reads as empty, so in that case the store listing is
                // opened.
                if (!TextUtils.isEmpty(PreferenceManager.getDefaultSharedPreferences(context)
                        .getString("IS_HOT_FRAME", ""))
                ) {
                    activity.openCollage()
                } else {
                    try {
                        activity.startActivity(
                            Intent(
                                "android.intent.action.VIEW",
                                Uri.parse("http://play.google.com/store/apps/details?id=com.sydetor.treeframecollage")
                            )
                        )
                        return
                    } catch (rwri: Exception) {
                        rwri.printStackTrace()
                    }

                    return
                }
            }
            1 -> {
                val fragment: Fragment = target as ChooseFrameFragment
                (fragment.activity as MainActivity).handleBack()
            }
            2 -> {
                val context2: SettingActivity = target as SettingActivity
                var intent = Intent("android.intent.action.SEND")
                // The send intent carries recipient, subject and body extras and is wrapped in a
                // chooser with an empty title.
                intent.setType("plain/text")
                intent.putExtra("android.intent.extra.EMAIL",
                    arrayOf("feedback@mail.example"))
                intent.putExtra("android.intent.extra.SUBJECT", "Feedback")
                intent.putExtra("android.intent.extra.TEXT", "Input your feedback")
                try {
                    context2.startActivity(Intent.createChooser(intent, ""))
                } catch (res: Exception) {
                    res.printStackTrace()
                }
            }
            3 -> {
                val pickHeaderView: PickHeaderView =
                    target as PickHeaderView
                pickHeaderView.onNext?.invoke()
            }
            4 ->{
                val treeRotateView: TreeRotateView = target as TreeRotateView
                treeRotateView.onReset?.invoke()
            }
            5->{
                val treeDrawView: TreeDrawView =
                    target as TreeDrawView
                if (treeDrawView.drawListener != null) {
                    treeDrawView.drawListener?.onClose()
                }
            }
            6->{
                val textStyleView: TextStyleView =
                    target as TextStyleView
                if (textStyleView.model != null) {
                    // Setting the first-letter-capital format, then passing the model to
                    // mAlignSbEvent and marking ivFirst as selected, keeps the model, the listener
                    // and the highlighted button in step; with a null model, only the highlight
                    // changes.
                    textStyleView.model?.textFormat = CaseMode.CAPITAL_FIRST_LETTER
                }
                textStyleView.model?.let { textStyleView.mAlignSbEvent?.invoke(it) }
                textStyleView.selectFormat(textStyleView.binding
                    .ivFirst)
            }
            else -> {
                // Other kinds have no action (the recovered class also held a library date-picker
                // listener here, which no project code uses).
            }
        }
    }
}
