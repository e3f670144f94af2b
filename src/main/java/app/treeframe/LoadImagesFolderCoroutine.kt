/*
 * Builds the gallery's folder list from MediaStore and posts it to the view model's folders
 * LiveData. invoke filters images by file extension and groups rows by bucket id to get a count
 * and a cover path for each folder. It then sorts folders by name, moves the folder matching the
 * given File to the front, and prepends an all-images entry named by folderName and a Google
 * Photos entry. The list is viewModel.photoItems itself, filled in place. Nothing is posted when
 * the query returns no cursor.
 */
package app.treeframe

import android.database.Cursor
import android.provider.MediaStore
import app.gallery.model.FolderModel
import collage2.ImageFormats
import com.sydetor.treeframecollage.TreeApplication
import java.io.File

class LoadImagesFolderCoroutine(
    private val viewModel: TreeEditorViewModel,
    private val folderName: String,
    private val folder: File
) {

    operator fun invoke() {

        val folderHashMap = HashMap<String, String?>()

        // Condition get Images Media
        val extensions = ImageFormats.extensions
        // Builds one LIKE test per extension, joined by OR inside parentheses. With two extensions
        // it reads (DATA LIKE ? OR DATA LIKE ?).
        var selection = "("
        var i = 0
        val len = extensions.size
        while (i < len) {
            val extension = extensions[i]
            selection += MediaStore.Images.Media.DATA + " LIKE ?"
            if (i < len - 1) {
                selection += " OR "
            }
            i++
        }
        selection += ")"

        val selectionQuery = selection

        // Define arguments of selection
        val arguments: MutableList<String?> = ArrayList<String?>()
        // Each argument is a percent sign followed by the extension, so a path matches when it
        // ends with that extension.
        for (j in 0..<len) {
            arguments.add("%" + extensions.get(j))
        }
        val selectionArgs: Array<String?> = arguments.toTypedArray<String?>()

        val list: ArrayList<FolderModel> = viewModel.photoItems

        // Collect and load FolderModel
        val projection: Array<String?> = arrayOf<String?>(
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID
        )
        val cursor: Cursor? = TreeApplication.instance!!.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            selectionQuery,
            selectionArgs,
            MediaStore.Images.Media.DATE_MODIFIED + " DESC"
        )

        if (cursor != null) {
            cursor.use {
                val folderIndex: Int =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                val folderIdIndex: Int =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)
                val photoIndex: Int = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                // Rows arrive newest first, so the first row seen for a bucket supplies its folder
                // path, which is its newest image, with a count of 1. Later rows of that bucket
                // only raise the count. folderHashMap holds the bucket ids already seen.
                while (cursor.moveToNext()) {
                    val folderNameInModel: String =
                        cursor.getString(folderIndex) ?: "Picture"
                    val folderId: String? = cursor.getString(folderIdIndex)
                    if (!folderHashMap.containsKey(folderId)) {
                        // A null DATA or BUCKET_ID on a bucket's first row throws at these
                        // non-null assertions.
                        val firstImageModel = cursor.getString(photoIndex)!!
                        val imageFolderModel = FolderModel(folderId, folderNameInModel, firstImageModel, 1, false)
                        list.add(imageFolderModel)
                        folderHashMap[folderId!!] = folderId
                    } else {
                        list.find {
                            it.folderId == folderId
                        }?.incrementCount()
                    }
                }
                cursor.close()

                // Sort list by name
                list.sortWith { folderModel1: FolderModel,
                                folderModel2: FolderModel ->
                    folderModel1.folderName.compareTo(
                        folderModel2.folderName,
                        ignoreCase = true
                    )
                }
                // After the name sort, the first folder whose path contains folder.path is moved
                // to index 0.
                val iModel: FolderModel? = list.find {
                    it.folderPath.contains(
                        folder.path
                    )
                }
                if (iModel != null) {
                    list.remove(iModel)
                    list.add(0, iModel)
                }


                // Insert the all-images item and "Google Photos" item to top
                if (!list.isEmpty()) {
                    // The all-images entry takes its cover path from the last folder in the
                    // current order and its count from the sum of all folder counts. For example,
                    // folders of 3 and 5 images give 8. Its folder id is null.
                    val firstImageOfAll = list[list.size - 1].folderPath
                    var allCount = 0
                    for (model in list) {
                        val count = model.count
                        allCount += count
                    }
                    list.add(
                        0,
                        FolderModel(null, folderName, firstImageOfAll, allCount, false)
                    )
                    // In both branches, Google Photos goes to index 1 with an empty id and path, a
                    // count of zero and true as its last flag.
                    list.add(
                        1,
                        FolderModel("", "Google Photos", "", 0, true)
                    )
                } else {
                    // When no folders are found, a placeholder named folderName, with an empty id
                    // and path and a count of zero, still leads the list.
                    list.add(
                        0,
                        FolderModel("", folderName, "", 0, false)
                    )
                    list.add(
                        1,
                        FolderModel("", "Google Photos", "", 0, true)
                    )
                }

                viewModel.folders.postValue(list)
            }
        }
    }
}
