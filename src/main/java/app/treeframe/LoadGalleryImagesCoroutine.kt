/*
 * Lists gallery images for the picker and posts them to the view model's photos LiveData. invoke
 * queries MediaStore for non-GIF images, limited to bucketId when one is set, and turns each row
 * into a PhotoModel. It then copies selection state from pendingPhotos by matching paths. The rows
 * are appended to selectedPhotos, a camera placeholder goes first, and that same list is posted.
 * invoke does not switch dispatcher, so the caller picks the thread.
 */
package app.treeframe

import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import app.gallery.model.PhotoModel
import com.sydetor.treeframecollage.TreeApplication

class LoadGalleryImagesCoroutine(
    private val viewModel: TreeEditorViewModel
) {

    operator fun invoke() {

        val listTemp: ArrayList<PhotoModel> = ArrayList<PhotoModel>()

        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection: Array<String?> = arrayOf<String?>(
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATE_MODIFIED
        )
        // The GIF MIME type is looked up once and used as the excluded value in both selection
        // variants.
        val mimeExclude =
            MimeTypeMap.getSingleton().getMimeTypeFromExtension("gif")
        val selection: String?
        val arguments: MutableList<String?> = ArrayList<String?>()

        // A null or blank bucketId means all folders, so only the MIME filter applies with one
        // argument. Otherwise the bucket id and the MIME type fill the two placeholders, in that
        // order.
        if (viewModel.bucketId.isNullOrBlank()) {
            selection = MediaStore.Images.Media.MIME_TYPE + "!=?"
            arguments.add(mimeExclude)
        } else {
            selection =
                MediaStore.Images.Media.BUCKET_ID + "=? AND " + MediaStore.Images.Media.MIME_TYPE + "!=?"
            arguments.add(viewModel.bucketId)
            arguments.add(mimeExclude)
        }

        val sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC"
        val cursor: Cursor? =
            TreeApplication.instance!!.contentResolver?.query(uri, projection, selection, arguments.toTypedArray<String?>(), sortOrder)
        cursor?.use {
            while (it.moveToNext()) {
                // Get the path of image
                val path = it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) ?: ""
                // Get the modified date of image
                val modifiedDate = it.getLong(it.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED))
                // Get the id of image
                val imageId = it.getLong(it.getColumnIndexOrThrow(MediaStore.Images.Media._ID))
                // Get uri of image
                val imageUri: Uri = ContentUris.withAppendedId(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    imageId
                )
                listTemp.add(
                    PhotoModel(
                        path,
                        modifiedDate,
                        imageId,
                        imageUri
                    )
                )
            }
            it.close()
        }
        // For each gallery row, pendingPhotos is grouped by path in first-seen order. For example,
        // two pending entries at path a and one at b give groups of 2 and 1, and the gallery row
        // at a then gets restoreState(2, true).
        for (data in listTemp) {
            val currentList = ArrayList<PhotoModel>()
            val data1 = viewModel.pendingPhotos
            val selectedPhotosHashMap = LinkedHashMap<String, ArrayList<PhotoModel>>()
            for (photoModel in data1) {
                val path = photoModel.photoPath
                val photoModels = selectedPhotosHashMap.getOrPut(path) { ArrayList() }
                photoModels.add(photoModel)
            }

            for ((_, value) in selectedPhotosHashMap.entries) {
                // The last entry of each group is copied and marked selected, with the group size
                // as its count.
                val modifiedPhoto = value.last().copy()
                modifiedPhoto.restoreState(value.size, true)
                currentList.add(modifiedPhoto)
            }

            // Compare and update current item list after compare with selected list
            val selectedPhoto = currentList.find {
                it.photoPath == data.photoPath
            }
            if (selectedPhoto != null) {
                data.restoreState(selectedPhoto.numberOfPhoto, selectedPhoto.isSelected)
            }
        }
        if (listTemp.size > 1) {
            // Orders by photoTime with the newest first, because o2 is compared before o1.
            listTemp.sortWith { o1: PhotoModel,
                                o2: PhotoModel ->
                compareValues(
                    o2.photoTime,
                    o1.photoTime
                )
            }
        }
        // Rows are appended to the existing selectedPhotos list rather than a new one. The camera
        // placeholder, with a null id and uri, is then inserted at index 0 ahead of them.
        val list = viewModel.selectedPhotos
        list.addAll(listTemp)
        list.add(0, PhotoModel("item_camera", 0L, null, null))

        viewModel.photos.postValue(list)
    }
}
