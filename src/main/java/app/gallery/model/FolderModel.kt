/*
 * Holds one folder's identity, path, item count and photo-source flag.
 */
package app.gallery.model

data class FolderModel(
    val folderId: String?,
    val folderName: String,
    var folderPath: String,
    var count: Int,
    var isGooglePhoto: Boolean
) {
    fun incrementCount() {
        count++
    }
}
