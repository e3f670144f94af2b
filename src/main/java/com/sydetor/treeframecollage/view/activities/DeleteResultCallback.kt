/*
 * Finishes the slideshow screen after a delete. It rescans the activity's current photo path with
 * MediaScannerConnection, then on the main thread returns that path as a RESULT_OK result and
 * closes the activity.
 */
package com.sydetor.treeframecollage.view.activities

import android.app.Activity
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri

class DeleteResultCallback(private val activity: NewSlideShowActivity) :
    (List<String>) -> Unit {
    override fun invoke(deletedPaths: List<String>) {
        onDeleteResult(deletedPaths)
    }

    fun onDeleteResult(deletedPaths: List<String>) {
        val paths = arrayOf(activity.photoPath)
        MediaScannerConnection.scanFile(
            activity,
            paths,
            null
        ) { path, uri ->
            afterDeleteScan(path, uri)
        }
    }


    private fun afterDeleteScan(
        path: String?,
        uri: Uri?
    ) {
        // The scan listener may run on a background thread, so setResult and finish are posted to
        // the UI thread.
        activity.runOnUiThread { returnDeleteResult() }
    }

    private fun returnDeleteResult() {
        val returnIntent = Intent()
        returnIntent.putExtra("key_photo", activity.photoPath)
        activity.setResult(Activity.RESULT_OK, returnIntent)
        activity.finish()
    }
}
