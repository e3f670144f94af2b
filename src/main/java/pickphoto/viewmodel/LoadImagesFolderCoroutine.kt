/*
 * Builds the photo picker's folder list from MediaStore images whose file path ends in one of the
 * extensions in ImageFormats. Rows arrive newest first. The first row seen for a bucket id creates
 * a FolderModel with that row's path and a count of 1, and later rows of the same bucket raise
 * that count. The folders are then sorted by name, and the folder whose path contains the camera
 * directory moves to the front. Two fixed entries go before everything else, and the list is
 * posted to foldersLiveData.
 */
package pickphoto.viewmodel

import android.content.ContentResolver
import android.provider.MediaStore
import androidx.preference.PreferenceManager
import app.gallery.model.FolderModel
import collage2.ImageFormats
import com.sydetor.treeframecollage.TreeApplication
import java.io.File

class LoadImagesFolderCoroutine(
    private val viewModel: PickPhotoViewModel,
    private val cameraLabel: String,
    private val folder: File
) {
    /**
     * Compares folder names case-insensitively, so the sort is alphabetical and does not look at
     * dates.
     */
    private class FolderDateComparator : Comparator<FolderModel> {
        override fun compare(o1: FolderModel, o2: FolderModel): Int {
            return o1.folderName.compareTo(o2.folderName, true)
        }
    }

    fun run() {
        // Holds the bucket ids that already have a FolderModel, so each bucket gets exactly one
        // entry.
        val bucketIds: MutableMap<String, String> = HashMap()
        var whereCondition = "("
        val numberImageFormat = ImageFormats.extensions
        var ii = 0
        val size = numberImageFormat.size
        // Adds one "DATA LIKE ?" per extension and joins them with OR, leaving the OR off after
        // the last one. With two extensions this gives "(_data LIKE ? OR _data LIKE ?)".
        while (ii < size) {
            val extension = numberImageFormat[ii]
            ii++
            val orOperator = if (ii < size) " OR " else ""
            whereCondition += MediaStore.Images.Media.DATA + " LIKE ?" + orOperator
        }
        whereCondition += ")"
        val extensions = ArrayList<String>()
        var i = 0
        val length: Int = numberImageFormat.size
        // Each bind argument is "%" followed by an extension, so it matches paths ending in it.
        // The arguments line up one to one with the placeholders built above.
        while (i < length) {
            val extension = numberImageFormat[i]
            extensions.add("%$extension")
            i++
        }
        val projection = arrayOf(
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID
        )
        val cr: ContentResolver = TreeApplication.instance!!.contentResolver
        // Because the query sorts by DATE_MODIFIED descending, the first row seen for a bucket is
        // its newest image, and that image's path becomes the folder's path.
        val pCur = cr.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            whereCondition,
            extensions.toTypedArray(),
            MediaStore.Images.Media.DATE_MODIFIED + " DESC"
        )
        pCur?.use {
            val bucketNameColumn =
                it.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
            val bucketIdColumn = it.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)
            val dataColumn = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            val folders = viewModel.folders
            while (it.moveToNext()) {
                // A null bucket name falls back to "Picture".
                var name = it.getString(bucketNameColumn) ?: "Picture"
                val bucketId = it.getString(bucketIdColumn)
                if (!bucketIds.containsKey(bucketId)) {
                    val path = it.getString(dataColumn)!!
                    folders.add(FolderModel(bucketId, name, path, 1, false))
                    bucketIds[bucketId!!] = bucketId
                } else {
                    // A repeated bucket looks up its entry by id and calls incrementCount on it.
                    // The entry started at count 1.
                    folders.firstOrNull{ it.folderId == bucketId }?.incrementCount()
                }
            }
            it.close()
            folders.sortWith(FolderDateComparator())
            // select camera default
            val cameraFolder = folders.firstOrNull {
                it.folderPath?.let { path -> path.contains(folder.getPath()) }
                    ?: false
            }
            // The camera folder's id is stored in default preferences under "camera_id", and the
            // folder is moved to index 0.
            cameraFolder?.let {
                it.folderId?.let { folderId ->
                    PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance!!).edit()
                        .putString(
                            "camera_id", folderId
                        ).apply()
                }
                folders.remove(it)
                folders.add(0, it)
            }
            // The all-photos entry takes the path of whichever folder is now first, which is the
            // camera folder if one matched. Its count is the sum of all counts, so folders of 3
            // and 5 give 8. The final order is the all-photos entry, the fixed entry flagged true,
            // then the folders.
            if (folders.isNotEmpty()) {
                val firstImg = folders.first().folderPath
                var sizeMedia = 0
                folders.forEach { folderModel ->
                    sizeMedia += folderModel.count
                }
                folders.add(
                    0,
                    FolderModel(
                        null,
                        cameraLabel,
                        firstImg,
                        sizeMedia,
                        false
                    )
                )
                folders.add(1, FolderModel("", "Google Photos", "", 0, true))
            } else {
                // With no matching images, both fixed entries still appear, with empty paths and
                // zero counts.
                folders.add(0, FolderModel("", cameraLabel, "", 0, false))
                folders.add(1, FolderModel("", "Google Photos", "", 0, true))
            }

            // Posts the view model's own folders list, which the rows were added to directly.
            viewModel.foldersLiveData.postValue(folders)
        }
    }
}
