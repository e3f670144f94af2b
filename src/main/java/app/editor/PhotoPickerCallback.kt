/*
 * Reacts to the pick-photo panel. A photo choice either starts the camera or puts the picked path
 * into the selected frame cell. A folder choice either reloads the gallery for that bucket or
 * hands off to Google Photos, and done leaves picking mode. The camera tile is the entry whose
 * path is "item_camera". The chosen bucket id is kept in the view model and in default shared
 * preferences.
 */
package app.editor

import collage2.PreferenceHelper

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.preference.PreferenceManager
import app.extensions.hasAllPermissions
import app.extensions.hide
import app.extensions.show
import app.gallery.model.FolderModel
import app.gallery.model.PhotoModel
import app.util.firstChild
import com.sydetor.treeframecollage.R
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.ui.base.BaseActivity
import com.sydetor.treeframecollage.ui.home.MainActivity
import com.sydetor.treeframecollage.view.PickFramePhotoView

class PhotoPickerCallback(private val fragment: TreeEditorFragment) : PickFramePhotoView.PickFrameViewListener {
    override fun onPhotoSelected(photoModel: PhotoModel) {
        if (photoModel.photoPath == "item_camera") {
            // The activity is cast to MainActivity without a check, so the fragment must be hosted
            // there.
            if ((fragment.activity as MainActivity).hasAllPermissions(arrayOf("android.permission.CAMERA"))) {
                // The camera opens only while fewer photos are pending than treeData.number; e.g.
                // with 4 slots and 4 pending, the max-photo toast shows instead.
                if (fragment.viewModel.pendingPhotos.size < fragment.treeData!!.number) {
                    fragment.openCamera(fragment)
                } else {
                    Toast.makeText(
                        fragment.requireActivity(),
                        fragment.getString(R.string.txt_max_photo_collage),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                // Without camera permission, the base activity's permission request is used, and
                // the camera opens only on grant. If the activity is not a BaseActivity nothing
                // happens, and any exception becomes a try-again toast.
                try {
                    (fragment.activity as? BaseActivity<*>)?.requestStoragePermissions(object :
                        BaseActivity.StoragePermissionCallback {
                        override fun onPermissionGranted() {
                            fragment.openCamera(fragment)
                        }

                        override fun onPermissionDenied() {
                            Toast.makeText(
                                fragment.requireActivity(),
                                fragment.getString(R.string.txt_require_camera_permission),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    })
                } catch (e: Exception) {
                    Toast.makeText(
                        fragment.requireActivity(),
                        fragment.getString(R.string.txt_try_again),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

        } else {
            // A gallery photo needs a target cell, so the first child of editorImage is selected
            // when no cell is.
            if (fragment.selectedEditor == null) {
                fragment.selectEditor(fragment.binding.editorImage.firstChild().id)
            }
            fragment.viewModel.setPhotoPath(fragment.selectedEditor?.id, photoModel.photoPath)
        }
    }

    override fun onFolderSelected(folderModel: FolderModel) {
        val googlePhotos = folderModel.isGooglePhoto
        // A local folder clears the current selection and stores its bucket id in the view model.
        // When that id is not null, it is also saved under "bucket_id". Then the gallery images
        // reload.
        if (!googlePhotos) {
            fragment.viewModel.selectedPhotos.clear()
            val bucketId = folderModel.folderId
            fragment.viewModel.bucketId = bucketId
            if (bucketId != null) {
                PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).edit()
                    .putString("bucket_id", bucketId).apply()
            }
            fragment.viewModel.loadGalleryImages()
        } else {
            val intent = Intent()

            intent.action = Intent.ACTION_GET_CONTENT
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, 1)
            // The content request for images is restricted to the Google Photos package.
            intent.setPackage("com.google.android.apps.photos")

            try {
                // If something can handle the request, "IS_OPEN_GOOGLE_PHOTO" is stored as true
                // and the intent goes through photoPickLauncher. Otherwise the market page for
                // Google Photos is opened, and errors are only printed.
                if (intent.resolveActivity(fragment.requireActivity().packageManager) != null) {
                    PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).edit()
                        .putBoolean("IS_OPEN_GOOGLE_PHOTO", true).apply()
                    fragment.photoPickLauncher.launch(intent)
                } else {
                    try {
                        val intent5 = Intent(Intent.ACTION_VIEW)
                        intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent5.data =
                            Uri.parse("market://details?id=com.google.android.apps.photos")
                        fragment.startActivity(intent5)
                    } catch (anfe: ActivityNotFoundException) {
                        anfe.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDone() {
        fragment.resetToolbar()
        fragment.resetEditorSelection()
        // The ad container is shown unless the "app_pro" preference is true; afterwards
        // setTouchEnabled(false) is called.
        if (!PreferenceHelper.getBoolean(TreeApplication.instance, TreeApplication.instance, "app_pro", false)) {
            fragment.binding.flAds.show()
        } else {
            fragment.binding.flAds.hide()
        }
        fragment.setTouchEnabled(false)
    }
}
