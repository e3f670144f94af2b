/*
 * Deletes the google_photo folder in the app's external files directory, files before their
 * folders, the folder itself last. Any exception is printed and swallowed.
 */
package app.treeframe

import com.sydetor.treeframecollage.TreeApplication

suspend fun deleteGooglePhotosCacheCoroutine() {
    try {
       val cacheFolder = TreeApplication.instance.getExternalFilesDir("google_photo")
       if (cacheFolder != null) {
          cacheFolder.walkBottomUp().fold(true) {
             res, file -> (file.delete() || !file.exists()) && res
          }
       }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
