package app.util

import android.app.Activity
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.preference.PreferenceManager
import app.editor2.FrameEditFragment
import app.extensions.hide
import app.photoframe.viewmodel.FrameEditorViewModel
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.TreeApplication
import java.io.File

/**
 * The activity results of the frame editor, by kind: 2 crop (the cropped file goes into the
 * selected slot), 3 camera (the shot at cameraPhotoPath is saved to the gallery and goes into the
 * selected slot), 4 Google Photos (the picked image is copied into app storage and goes into the
 * selected slot).
 */
class CameraResultCallback(private val fragment: FrameEditFragment, private val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            2 -> {
                val path = result.data?.getStringExtra("crop_photo")
                val editor = fragment.selectedEditor
                if (result.resultCode == Activity.RESULT_OK && path != null && editor != null) {
                    fragment.viewModel.cropPhoto(editor.id, path)
                }
            }
            3 -> {
                PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance).edit()
                    .putBoolean("IS_OPEN_CAMERA", false).apply()
                if (result.resultCode == Activity.RESULT_OK) {
                    // The loading view shown by openCamera is hidden by the cameraImage observer.
                    fragment.viewModel.onTakePhotoSuccess(fragment.selectedEditor?.id, fragment.cameraPhotoPath)
                } else {
                    // A cancelled capture also deletes the empty file that openCamera made.
                    fragment.binding.loadingView.hide()
                    if (fragment.cameraPhotoPath.isNotEmpty()) File(fragment.cameraPhotoPath).delete()
                }
            }
            else -> {
                PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance).edit()
                    .putBoolean("IS_OPEN_GOOGLE_PHOTO", false).apply()
                val uri = result.data?.data
                if (result.resultCode == Activity.RESULT_OK && uri != null) {
                    FrameEditorViewModel.resolveGalleryUri(fragment.requireActivity(), uri, { path ->
                        if (fragment.selectedEditor == null) fragment.selectEditorView(fragment.binding.editorImage.firstChild().id)
                        fragment.viewModel.setPhotoPath(fragment.selectedEditor?.id, path)
                    }, {
                        Toast.makeText(fragment.requireActivity(), fragment.getString(R.string.txt_msg_photo_error), Toast.LENGTH_SHORT).show()
                    })
                }
            }
        }
    }
}
