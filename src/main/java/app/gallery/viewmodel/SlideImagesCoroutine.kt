/*
 * Refills SlideViewModel.paths with on-disk images under the storage base directory, newest first.
 * It then posts the list paired with the index of the given path.
 */
package app.gallery.viewmodel

import android.provider.MediaStore
import collage2.StoragePaths
import com.sydetor.treeframecollage.TreeApplication
import java.io.File

fun SlideViewModel.getAllImageInPath(path: String) {
    paths.clear()
    val context = TreeApplication.instance!!
    val cursor = context.contentResolver.query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        null,
        MediaStore.Images.ImageColumns.DATA + " like ? ", arrayOf("%" + StoragePaths.baseDir.absolutePath + "/" + "%"), MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC"
    )
    // A null cursor leaves paths empty and posts nothing.
    cursor?.use {
        if (it.moveToFirst()) {
            val fileColumn = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            do {
                val filepath = it.getString(fileColumn) ?: ""
                if (File(filepath).exists()) {
                    paths.add(it.getString(fileColumn) ?: "")
                }
            } while (it.moveToNext())
        }
        // indexOf yields -1 when path is not among the results, and -1 is posted unchanged.
        val position = paths.indexOf(path)
        pathsLiveData.postValue(kotlin.Pair(paths, position))
    }
}
