/*
 * Handles a folder pick from the album list and takes one of two paths, depending on whether the
 * folder is marked as the Google Photos entry. A local folder slides the list away and puts the
 * folder name in the header. It then empties the view model's images, saves the bucket id to
 * default shared preferences and reloads images on an IO coroutine. The Google Photos entry
 * instead asks the Photos app for images through a GET_CONTENT intent, or opens its store page
 * when no activity answers.
 */
package com.sydetor.treeframecollage.ui.pickphoto

import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.preference.PreferenceManager
import app.extensions.launchIO
import app.gallery.model.FolderModel
import collage2.ViewAnimatorListener
import com.sydetor.treeframecollage.TreeApplication
import com.sydetor.treeframecollage.databinding.ActivityPickPhotoBinding
import pickphoto.viewmodel.LoadImagesFromFolderCoroutine

class FolderSelectedHandler(
    private val activity: PickPhotoActivity,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // The cast throws if the argument is anything other than a FolderModel, null included.
        val folder = p1 as FolderModel
        if (!folder.isGooglePhoto) {
            val binding = activity.viewBinding as ActivityPickPhotoBinding
            val rv = binding.rvAlbum
            // Resetting to zero and then animating to minus the list's height slides it up by
            // exactly its own height over 300 ms; for a 600 px list the end point is -600.
            rv.translationY = 0f
            rv.animate().setInterpolator(FastOutSlowInInterpolator()).translationY(-rv.height.toFloat())
                .alpha(1f).setDuration(300).setListener(ViewAnimatorListener(rv)).start()
            val folderName = folder.folderName
            val header = binding.headerView
            // Choosing a folder closes the folder list.
            header.nextEnabled = false
            header.binding.run {
                title.text = folderName
                arrow.rotation = 0.0f
            }
            val viewModel = activity.viewModel
            // Images are cleared before the bucket id changes, so none from the previous folder
            // remain when the loader starts.
            viewModel.images.clear()
            viewModel.bucketId = folder.folderId
            PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).edit()
                .putString("bucket_id", folder.folderId).apply()
            Log.d("TAG", "onFolderSelected: ${folder.folderId}")
            launchIO { LoadImagesFromFolderCoroutine(viewModel).run() }
        } else {
            val intent = Intent().apply {
                action = Intent.ACTION_GET_CONTENT
                type = "image/*"
            }
            val editorType = activity.editorType
            // With editor type 1, multiple selection is allowed only when the activity's maximum
            // exceeds one; a maximum of 1 gives false.
            if (editorType == 1) {
                intent.putExtra(
                    Intent.EXTRA_ALLOW_MULTIPLE,
                    activity.maxSelection > 1,
                )
            } else {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, 1)
            }
            // Pinning the package limits resolution to the Photos app, so resolveActivity returns
            // null when no activity in it answers the intent.
            intent.setPackage("com.google.android.apps.photos")
            // Failures from resolving or launching are printed rather than thrown out of the
            // handler.
            try {
                if (intent.resolveActivity(activity.packageManager) != null) {
                    PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).edit()
                        .putBoolean("IS_OPEN_GOOGLE_PHOTO", true).apply()
                    activity.googlePhotosLauncher.launch(intent)
                } else {
                    try {
                        // With no handler found, the store page for the Photos app is opened in a
                        // new task; a missing store only prints the stack trace.
                        val intentMarket = Intent(Intent.ACTION_VIEW)
                        intentMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intentMarket.data = Uri.parse("market://details?id=com.google.android.apps.photos")
                        activity.startActivity(intentMarket)
                    } catch (e2: ActivityNotFoundException) {
                        e2.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
