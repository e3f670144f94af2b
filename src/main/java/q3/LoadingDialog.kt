package q3

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/**
 * The older editors' busy dialog (TreeFrameActivity): a spinner with the text of the
 * "noti_text" argument, not cancellable by the user.
 */
class LoadingDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return ProgressDialog(requireContext()).apply { setMessage(arguments?.getString("noti_text")) }
    }
}
