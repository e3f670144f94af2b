package app.editor2

import android.widget.Toast
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.ui.base.BaseActivity

/** The camera permission answer for the picker's camera tile: granted opens the camera. */
class PermissionCallback(private val fragment: FrameEditFragment) : BaseActivity.PermissionCallback {
    override fun onPermissionGranted() {
        FrameEditFragment.openCamera(fragment)
    }

    override fun onPermissionDenied() {
        Toast.makeText(
            fragment.requireActivity(),
            fragment.getString(R.string.txt_require_camera_permission),
            Toast.LENGTH_SHORT
        ).show()
    }
}
