/*
 * Queries MediaStore for every non-GIF image, limited to viewModel.bucketId when that is set, and
 * turns each row into a PhotoModel. Each photo whose path also appears in folderItemsSource gets
 * the number of times that path appears there, plus a selected flag. The list is re-sorted newest
 * first and appended to cameraItems. An "item_camera" entry is put at the front, and the whole
 * list is posted to photos.
 */
package app.photoframe.viewmodel

import android.content.ContentUris
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import app.gallery.model.PhotoModel
import com.sydetor.treeframecollage.TreeApplication

/** Loads the images of the selected bucket (or all of them), newest first, and posts the list. */
internal class CameraRollLoader(private val viewModel: FrameEditorViewModel) {
    fun load() {
        val list = ArrayList<PhotoModel>()
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection =
            arrayOf(MediaStore.Images.Media.DATA,
                MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_MODIFIED)
        val mime = MimeTypeMap.getSingleton()
        // Both selections below exclude this MIME type.
        val invalidMime = mime.getMimeTypeFromExtension("gif")
        val pathLocal = viewModel.bucketId
        val selection: String
        val selectionArgs: Array<String?>
        // A null or blank bucketId selects images from all buckets.
        if (!pathLocal.isNullOrBlank()) {
            selection = "bucket_id=? AND mime_type!=?"
            selectionArgs = arrayOf(pathLocal, invalidMime)
        } else {
            selection = "mime_type!=?"
            selectionArgs = arrayOf(invalidMime)
        }
        // If the query returns null, no rows are added, but the camera entry is still posted.
        TreeApplication.instance!!.contentResolver?.query(uri, projection, selection, selectionArgs,
            "${MediaStore.Images.Media.DATE_MODIFIED} DESC")?.use { cursor ->
            while (cursor.moveToNext()) {
                val columnIndex =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                // A null DATA column becomes an empty path.
                val path = cursor.getString(columnIndex).orEmpty()
                val dateTaken =
                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED))
                val id =
                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID))
                val contentUri =
                    ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id
                    )
                list.add(PhotoModel(path, dateTaken, id, contentUri))
            }
            cursor.close()
        }
        // Example: folderItemsSource holds path A twice and B once. Each group yields a copy whose
        // restoreState gets (2, true) for A and (1, true) for B. A photo at path A then receives
        // that copy's numberOfPhoto and isSelected.
        list.forEach { photoModel ->
            val res = ArrayList<PhotoModel>()
            viewModel.folderItemsSource.groupBy(PhotoModel::photoPath).forEach {
                val first = it.value.first().copy()
                first.restoreState(it.value.size, true)
                res.add(first)
            }
            val first = res.firstOrNull { it.photoPath == photoModel.photoPath }
            if (first != null) {
                photoModel.restoreState(first.numberOfPhoto, first.isSelected)
            }
        }
        if (list.size > 1) {
            // Lists with zero or one item need no sorting.
            list.sortWith(ReverseItemComparator)
        }
        val images = viewModel.cameraItems
        images.addAll(list)
        // Inserted after the append, so the camera entry is always at index 0, ahead of any
        // earlier cameraItems.
        images.add(0, PhotoModel("item_camera", 0, null, null))
        viewModel.photos.postValue(images)
    }

    object ReverseItemComparator : Comparator<PhotoModel> {
        override fun compare(photo1: PhotoModel?, photo2: PhotoModel?): Int {
            // The arguments are swapped, so larger photoTime values sort first. A null photoTime
            // counts as smallest and goes last.
            return compareValues(photo2?.photoTime, photo1?.photoTime)
        }
    }
}
