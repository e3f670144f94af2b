package dialog

import android.content.DialogInterface

/** Cancel listener of the home notification popup: a cancelled dialog is only closed. */
class CancelClickListener : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        dialog?.dismiss()
    }
}
