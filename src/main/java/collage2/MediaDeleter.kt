package collage2

import android.app.RecoverableSecurityException
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import java.io.File

/**
 * Media deletion helper for Android 10+ (Scoped Storage).
 *
 * Handles deletion across Android versions:
 * - Android 11+: Batch deletion with single system confirmation
 * - Android 10: Individual deletion with RecoverableSecurityException handling
 * - Below Android 10: Direct file deletion via File API
 *
 * Usage: Call [deleteMedia] with a list of file paths to delete.
 */
class MediaDeleter {

    var context: Context? = null

    /**
     * Deletes media files from device storage.
     *
     * @param launcher Launcher for system confirmation dialogs (Android 10+)
     * @param paths List of file paths to delete
     * @param completion Callback invoked with list of successfully deleted paths
     */
    fun deleteMedia(
        launcher: ActivityResultLauncher<IntentSenderRequest>,
        paths: ArrayList<String>,
        completion: ((ArrayList<String>) -> Unit)
    ) {
        // Without a context nothing is deleted and completion still runs, with an empty list.
        val ctx = context
        if (ctx == null) {
            completion(ArrayList())
            return
        }
        val contentResolver = ctx.contentResolver
        val listUri = ArrayList<Uri>()
        val listPath = ArrayList<String>()
        val listDone = ArrayList<String>()

        // Only SecurityException is caught. Any other failure from the query or delete propagates
        // to the caller, and completion is not invoked.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+: Use MediaStore API
                paths.forEach { path ->
                    MediaUriFinder.findImageUri(ctx, path)?.let { uri ->
                        listUri.add(uri)
                        // listPath is kept parallel to listUri so the index below maps each URI
                        // back to its path. Paths with no MediaStore row are skipped and never
                        // reported as done.
                        listPath.add(path)
                    }
                }

                listUri.forEachIndexed { index, uri ->
                    val rowsDeleted = contentResolver.delete(uri, null, null)
                    // Zero rows means the item was not removed, so its path is left out of the
                    // result.
                    if (rowsDeleted > 0) {
                        listDone.add(listPath[index])
                    }
                }
            } else {
                // Android 9 and below: Direct file deletion
                paths.forEach { path ->
                    val file = File(path)
                    // A false return leaves the path out of the result. Nothing is thrown.
                    if (file.delete()) {
                        listDone.add(path)
                    }
                }
            }
            // Completion is reached only when no SecurityException occurs. The confirmation path
            // below launches the dialog instead and does not call completion.
            completion(listDone)

        } catch (securityException: SecurityException) {
            // Ask the user to confirm deletion of media the app does not own
            val intentSender = when {
                // One system dialog covers every URI resolved above.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                    // Android 11+: Batch delete request
                    MediaStore.createDeleteRequest(contentResolver, listUri).intentSender
                }
                // The recoverable action covers only the single item whose delete threw.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                    // Android 10: Recoverable security exception
                    if (securityException is RecoverableSecurityException) {
                        securityException.userAction.actionIntent.intentSender
                    } else null
                }
                else -> null
            }
            // With no sender (below Android 10, or a non-recoverable exception) the exception is
            // swallowed and nothing is launched.
            intentSender?.let {
                launcher.launch(IntentSenderRequest.Builder(it).build())
            }
        }
    }

    /**
     * Utility for finding ImageUri from file path.
     */
    internal object MediaUriFinder {

        /**
         * Finds ImageUri for a file path.
         *
         * @param context Application context
         * @param path File path to query
         * @return Uri for the media file, or null if not found
         */
        fun findImageUri(context: Context, path: String): Uri? {
            val projection = arrayOf(MediaStore.Images.Media._ID)
            val contentUri = MediaStore.Images.Media.getContentUri("external")
            val cursor: Cursor? = context.contentResolver.query(
                contentUri,
                projection,
                "${MediaStore.Images.Media.DATA} = ?",
                arrayOf(path),
                null
            )

            // A null cursor or zero matches yields null.
            cursor?.let {
                it.moveToFirst()
                if (it.count > 0) {
                    // The DATA column must equal the path exactly. If several rows match, the
                    // first one wins.
                    val id = it.getLong(it.getColumnIndex(projection[0]))
                    it.close()
                    // For example, id 42 gives the images content URI with "/42" appended.
                    return Uri.parse("$contentUri/$id")
                }
                it.close()
            }
            return null
        }
    }
}
