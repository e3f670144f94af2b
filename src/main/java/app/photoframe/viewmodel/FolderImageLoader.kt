/*
 * Queries MediaStore for images whose DATA path ends with one of ImageFormats.extensions, newest
 * first, and counts the rows per bucket into folderEntries. The folders are then sorted by name,
 * and the first one whose path contains folder.path is moved to the front. Two entries go ahead of
 * them: a combined entry named folderPath holding the total count, and a "Google Photos" entry.
 * The result is posted to folders. If the query returns null, nothing is posted.
 */
package app.photoframe.viewmodel

import android.provider.MediaStore
import app.gallery.model.FolderModel
import collage2.ImageFormats
import com.sydetor.treeframecollage.TreeApplication
import java.io.File

/** Scans MediaStore for images, groups them into folders, and posts the folder list. */
internal class FolderImageLoader(
    private val instance: FrameEditorViewModel,
    private val folderPath: String,
    private val folder: File
) {
    fun load() {
        val folderIds = HashMap<String, String>()
        val selectionBuilder = java.lang.StringBuilder().append("(")
        // For three extensions this builds "(_data LIKE ? OR _data LIKE ? OR _data LIKE ?)", with
        // one placeholder per extension.
        for (index in ImageFormats.extensions.indices) {
            selectionBuilder.append(MediaStore.Images.Media.DATA).append(" LIKE ?")
            if (index < ImageFormats.extensions.size - 1) {
                selectionBuilder.append(" OR ")
            }
        }
        selectionBuilder.append(")")
        val selectionArgs = ArrayList<String>()
        for (index in ImageFormats.extensions.indices) {
            // The leading "%" makes each pattern match any path ending in that extension.
            selectionArgs.add("%" + ImageFormats.extensions[index])
        }
        val projection = arrayOf(
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID
        )
        val cursor =
            TreeApplication.instance!!.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selectionBuilder.toString(),
                selectionArgs.toTypedArray(),
                MediaStore.Images.Media.DATE_MODIFIED + " DESC"
            )
        cursor?.use {
            val nameIndex = it.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
            val idIndex = it.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)
            val pathIndex = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            while (it.moveToNext()) {
                // New folders are appended to whatever folderEntries already holds.
                val mFolders = instance.folderEntries
                // A null bucket name is shown as "Picture".
                val folderName = it.getString(nameIndex) ?: "Picture"
                val folderId = it.getString(idIndex)
                // folderIds records the bucket ids already seen. Rows arrive newest first, so a
                // folder's path comes from its newest image. Example: rows for buckets 7, 7, 9
                // give folder 7 a count of 2 and folder 9 a count of 1.
                if (!folderIds.containsKey(folderId)) {
                    mFolders.add(FolderModel(folderId, folderName, it.getString(pathIndex)!!, 1, false))
                    folderIds[folderId!!] = folderId
                } else {
                    mFolders.firstOrNull { folder -> folder.folderId == folderId }?.incrementCount()
                }
            }
            it.close()
            val res = instance.folderEntries
            res.sortWith(ItemDateComparator)
            // move the folder matching the default path to the top
            val firstFolder = res.firstOrNull { it.folderPath.contains(folder.path) }
            firstFolder?.apply {
                res.remove(this)
                res.add(0, this)
            }
            if (res.isNotEmpty()) {
                // The combined entry reuses the path of whichever folder now sits first.
                val minPath = res.first().folderPath
                var countAllPhotos = 0
                for (element in res) {
                    // Example: folders counting 3 and 5 give a combined count of 8.
                    countAllPhotos += element.count
                }
                res.add(0, FolderModel(null, folderPath, minPath, countAllPhotos, false))
                // After both inserts, the order is the combined entry, then Google Photos, then
                // the sorted folders.
                res.add(1, FolderModel("", "Google Photos", "", 0, true))
            } else {
                // With no folders, the same two leading entries are still posted, but the combined
                // entry has an empty id instead of null and a count of 0.
                res.add(0, FolderModel("", folderPath, "", 0, false))
                res.add(1, FolderModel("", "Google Photos", "", 0, true))
            }
            // Posted, because the loader runs on an IO thread.
            instance.folders.postValue(res)
        }
    }

    object ItemDateComparator : Comparator<FolderModel> {
        override fun compare(photo1: FolderModel, photo2: FolderModel): Int {
            // Folders are ordered by name alphabetically, ignoring case.
            return photo1.folderName.compareTo(photo2.folderName, ignoreCase = true)
        }

    }
}
