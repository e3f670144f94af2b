/*
 * Builds two AlertDialogs from inflated layouts: a rating prompt and a reward offer. Each builder
 * checks its required child views in a fixed order and throws a NullPointerException naming the
 * first one that is absent. Only when all are found does it attach the layout, create the dialog,
 * clear the window background and wire the buttons. The rate dialog hands its button actions to
 * listener classes given numeric codes, while the reward dialog loads a picture with Glide and
 * runs a caller's callback.
 */
package dialog

import android.view.View
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.ads2.ViewClickListener
import app.ui.listener2.ViewClickDispatcher
import com.bumptech.glide.Glide
import com.sydetor.treeframecollage.R

object DialogFactory {
    fun createRateDialog(contextParam: Context): AlertDialog {
        return AlertDialog.Builder(contextParam).run {
            // Inflated with no parent, so the layout stays detached until setView hands it to the
            // dialog.
            LayoutInflater.from(contextParam).inflate(R.layout.layout_dialog_rate, null, false).let { v ->
                // 依次检查布局中必需的控件，缺失时抛出异常
                var missingId = R.id.btn_no
                val btnNo = ViewBindings.findChildViewById<View>(v, R.id.btn_no) as AppCompatImageView?
                if (btnNo != null) {
                    missingId = R.id.btn_rate_us
                    val btnRateUs = ViewBindings.findChildViewById<View>(v, R.id.btn_rate_us) as AppCompatButton?
                    if (btnRateUs != null) {
                        missingId = R.id.iv_header
                        // The header, content and title views are only checked for presence and
                        // are not otherwise touched here.
                        if ((ViewBindings.findChildViewById<View>(v, R.id.iv_header) as AppCompatImageView?) != null) {
                            missingId = R.id.txt_content
                            if ((ViewBindings.findChildViewById<View>(v, R.id.txt_content) as AppCompatTextView?) != null) {
                                missingId = R.id.txt_title
                                if ((ViewBindings.findChildViewById<View>(v, R.id.txt_title) as AppCompatTextView?) != null) {

                                    // The root must be a ConstraintLayout, otherwise this cast
                                    // throws ClassCastException.
                                    setView(v as ConstraintLayout)
                                    return create().also { createdDialog ->
                                        createdDialog.setCancelable(true)
                                        // A transparent window background leaves only the layout's
                                        // own drawing visible.
                                        createdDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                                        // The dispatcher receives the context, code 4 and the
                                        // dialog; its behaviour is defined in that class.
                                        btnRateUs.setOnClickListener(ViewClickDispatcher(contextParam, 4, createdDialog))
                                        // "Later": stores the time (KEY_LAST_TIME_SHOW_RATE) and dismisses.
                                        btnNo.setOnClickListener(ViewClickListener(createdDialog, 9))
                                        createdDialog.setOnCancelListener {
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
                // Reached only when some lookup returned null, since the complete path returns
                // from inside the checks.
                throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(missingId))
            }
        }
    }

    /**
     * [contextParam]为`Activity`的`Context`
     *
     * @param imagePath 当[isRemote]为`true`时，用于表示`url`，否则表示`assetName`
     */
    fun createRewardDialog(
        contextParam: FragmentActivity,
        imagePath: String,
        isRemote: Boolean,
        callback: () -> Unit
    ): AlertDialog {
        return AlertDialog.Builder(contextParam).run {
            LayoutInflater.from(contextParam).inflate(R.layout.popup_reward, null, false).let { v ->
                // 依次检查布局中必需的控件，缺失时抛出异常
                var missingId = R.id.iv_close
                val ivClose = ViewBindings.findChildViewById<View>(v, R.id.iv_close) as AppCompatImageView?
                if (ivClose != null) {
                    missingId = R.id.iv_item
                    val ivItem = ViewBindings.findChildViewById<View>(v, R.id.iv_item) as AppCompatImageView?
                    if (ivItem != null) {
                        missingId = R.id.rl_unlock_ad
                        val rlUnlockAd = ViewBindings.findChildViewById<View>(v, R.id.rl_unlock_ad) as RelativeLayout?
                        if (rlUnlockAd != null) {
                            missingId = R.id.txt_content
                            if ((ViewBindings.findChildViewById<View>(v, R.id.txt_content) as AppCompatTextView?) != null) {
                                missingId = R.id.txt_title
                                if ((ViewBindings.findChildViewById<View>(v, R.id.txt_title) as AppCompatTextView?) != null) {

                                    setView(v as ConstraintLayout)
                                    return create().also { createdDialog ->
                                        createdDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                                        if (isRemote) {
                                            Glide.with(contextParam).load(imagePath).into(ivItem)
                                        } else {
                                            Glide.with(contextParam).load("file:///android_asset/" + imagePath).into(ivItem)
                                        }
                                        // The dialog is dismissed before the callback runs, so the
                                        // callback starts with the dialog already closing.
                                        rlUnlockAd.setOnClickListener {
                                            createdDialog.dismiss()
                                            callback.invoke()
                                        }
                                        // Closing only dismisses; the callback is not invoked.
                                        ivClose.setOnClickListener {
                                            createdDialog.dismiss()
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
                // Same failure path as the rate dialog, naming the first missing view of
                // popup_reward.
                throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(missingId))
            }
        }
    }
}
