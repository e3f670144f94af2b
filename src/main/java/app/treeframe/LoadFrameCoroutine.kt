/*
 * Records the chosen tree frame model on the state, then decodes the asset at its path into a
 * bitmap and closes the stream.
 */
package app.treeframe

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.tree.TreeItemModel
import com.sydetor.treeframecollage.TreeApplication

suspend fun TreeFrameState.LoadFrameCoroutine(
    treeItemModel: TreeItemModel
): Bitmap? {
    // Set before decoding, because saving later reads this model's path for the overlay.
    treeFrame = treeItemModel
    val inputStream = TreeApplication.instance.assets.open(treeItemModel.path)
    return inputStream.use { BitmapFactory.decodeStream(it) }
}
