/*
 * Loads an image sized to the screen width and, given an id, stores it as that frame, passing the
 * same path twice.
 */
package app.treeframe

import android.graphics.Bitmap
import app.tree.TreeData
import collage2.BitmapUtil

suspend fun LoadImageCoroutine(
    path: String,
    repository: TreeFrameState,
    id: Int?
): Bitmap? {
    val widthPixels = repository.metrics.widthPixels
    val bitmap = BitmapUtil.loadBitmap(widthPixels, path)
    // With a null id, the image is loaded but frames is left unchanged.
    id?.let {
        repository.frames.put(it, TreeData(id, bitmap, path, path))
    }
    return bitmap
}
