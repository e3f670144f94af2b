/*
 * Fills GalleryViewModel.images from MediaStore with images whose path contains the app's storage
 * base directory. Rows arrive newest first, and files missing on disk are skipped. Each distinct
 * formatted modification date gets one FolderGalleryModel, kept in the order it is first seen.
 * Each date header is then followed by its photos, and the shared list is posted to
 * imagesLiveData.
 */
package app.gallery.viewmodel

import android.provider.MediaStore
import collage2.StoragePaths
import com.sydetor.treeframecollage.TreeApplication
import gallery.model.FolderGalleryModel
import gallery.model.GalleryHeaderModel
import gallery.model.GalleryModel
import java.io.File
import java.text.DateFormat

fun GalleryViewModel.loadGallery() {
    // Cleared first so repeated calls do not append to earlier results.
    images.clear()
    val folders = ArrayList<FolderGalleryModel>()
    val context = TreeApplication.instance!!
    val cursor = context.contentResolver.query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
        MediaStore.Images.ImageColumns.DATA + " like ? ", arrayOf("%" + StoragePaths.baseDir.absolutePath + "/" + "%"),
        MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC"
    )
    // A null cursor leaves images empty and posts nothing.
    cursor?.use {
        if (it.moveToFirst()) {
            val fileColumn = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            do {
                val path = it.getString(fileColumn) ?: ""
                val file = File(path)
                if (file.exists()) {
                    val modifyTime = file.lastModified()
                    val folderTime = DateFormat.getDateInstance(DateFormat.MEDIUM).format(modifyTime)

                    // Matching is by the formatted MEDIUM date string in the default locale, so
                    // files from the same day share one folder.
                    val folder = folders.find { folderTime == it.folderName }
                    if (folder == null) {
                        folders.add(FolderGalleryModel(folderTime, arrayListOf(GalleryModel(path, file.lastModified()))))
                    } else {
                        folder.listMediaPhoto.add(GalleryModel(path, file.lastModified()))
                    }
                }
            } while (it.moveToNext())
        }
        folders.forEach { folder ->
            images.add(GalleryHeaderModel(folder.folderName, folder.listMediaPhoto.size))
            images.addAll(folder.listMediaPhoto)
        }
        imagesLiveData.postValue(images)
    }
}
