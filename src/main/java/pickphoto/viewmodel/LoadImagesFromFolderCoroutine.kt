/*
 * Loads the photos of the bucket in viewModel.bucketId, or of every bucket when that id is blank,
 * and leaves GIFs out. Each row becomes a PhotoModel with the image's path, modified time, id and
 * a content uri built from that id. Each loaded photo whose path also appears in
 * viewModel.allImages gets its pick count and selected flag back. The photos are sorted newest
 * first and appended to viewModel.images, and a camera placeholder is inserted at index 0. That
 * same list is then posted to imagesLiveData.
 */
package pickphoto.viewmodel

import android.content.ContentResolver
import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import app.gallery.model.PhotoModel
import com.sydetor.treeframecollage.TreeApplication

class LoadImagesFromFolderCoroutine(
    private val viewModel: PickPhotoViewModel
) {
    /**
     * Swapping the arguments in compareValues sorts newest first: times 100 and 200 put 200 ahead.
     */
    private class ModifiedDateComparator : Comparator<PhotoModel> {
        override fun compare(o1: PhotoModel, o2: PhotoModel): Int {
            return compareValues(o2.photoTime, o1.photoTime)
        }
    }
    fun run() {
        val listImages = ArrayList<PhotoModel>()
        val collection: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.DATE_MODIFIED
        )
        val mime = MimeTypeMap.getSingleton()
        val mimeTypeGif = mime.getMimeTypeFromExtension("gif")
        // The selection and its arguments must stay in step. A blank bucketId uses one
        // placeholder, bound to the GIF mime type. Otherwise there are two, bound to the bucket id
        // and then the GIF mime type.
        val selection: String =
            if (viewModel.bucketId.isNullOrBlank()) {
                "${MediaStore.Images.Media.MIME_TYPE}!=?"
            } else {
                "${MediaStore.Images.Media.BUCKET_ID}=? AND ${MediaStore.Images.Media.MIME_TYPE}!=?"
            }
        val selectionArgs: Array<String?> =
            if (viewModel.bucketId.isNullOrBlank()) {
                arrayOf(mimeTypeGif)
            } else {
                arrayOf(viewModel.bucketId, mimeTypeGif)
            }
        val cr: ContentResolver? = TreeApplication.instance!!.contentResolver
        cr?.query(
            collection,
            projection,
            selection,
            selectionArgs,
            "${MediaStore.Images.Media.DATE_MODIFIED} DESC"
        ).use { cursor ->
            if (cursor != null) {
                // Although named idColumn, this index reads the DATA column, so path holds the
                // file path. A null path becomes "".
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                val timeColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)
                val idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                while (cursor.moveToNext()) {
                    val path = cursor.getString(idColumn) ?: ""
                    val time = cursor.getLong(timeColumn)
                    val id = cursor.getLong(idIndex)
                    val contentUri: Uri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id
                    )
                    listImages.add(
                        PhotoModel(
                            photoPath = path,
                            photoTime = time,
                            photoId = id,
                            photoUri = contentUri
                        )
                    )
                }
                cursor.close()
            }
        }

        // Photos are matched to picked entries by path. A match restores that entry's pick count
        // and selected flag on the loaded photo.
        for (item in listImages) {
            val imageList = getSelectedImages()
            val path = item.photoPath
            imageList.firstOrNull{ it.photoPath == path }?.let {
                item.restoreState(it.numberOfPhoto, it.isSelected)
            }

        }
        if (listImages.size > 1) {
            listImages.sortWith(ModifiedDateComparator())
        }
        viewModel.images.addAll(listImages)
        // The placeholder with path "item_camera" is inserted at index 0, ahead of the loaded
        // photos.
        viewModel.images.add(0, PhotoModel("item_camera", 0, null, null))
        viewModel.imagesLiveData.postValue(viewModel.images)
    }

    /**
     * Groups allImages by path and returns one entry per path, built by applying restoreState to a
     * copy of the group's first model. The count is the group's size and the flag is true, so a
     * path that appears twice gives count 2.
     */
    private fun getSelectedImages(): ArrayList<PhotoModel> {
        val combined: ArrayList<PhotoModel> = ArrayList()
        val list = viewModel.allImages
        val groups = list.groupBy(PhotoModel::photoPath)
        groups.forEach {
            val model = it.value.first().copy()
            model.restoreState(it.value.size, true)
            combined.add(model)
        }
        return combined
    }
}
