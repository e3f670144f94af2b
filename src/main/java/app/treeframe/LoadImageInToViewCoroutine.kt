/*
 * Extension form of LoadImageCoroutine: loads the image at screen width and stores the frame when
 * id is non-null.
 */
package app.treeframe

import android.graphics.Bitmap
import app.tree.TreeData
import collage2.BitmapUtil

suspend fun TreeFrameState.LoadImageInToViewCoroutine(
    path: String,
    id: Int?,
): Bitmap? {
    val bitmap = BitmapUtil.loadBitmap(metrics.widthPixels,path)
    id?.let {
        frames.put(it, TreeData(id, bitmap, path, path))
    }
    return bitmap
}
