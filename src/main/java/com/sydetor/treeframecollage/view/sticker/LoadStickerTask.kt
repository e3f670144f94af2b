/*
 * Turns every asset path listed under folderName into a StickerModel and publishes the whole list
 * through the view model's stickerList.
 */
package com.sydetor.treeframecollage.view.sticker

import com.sydetor.treeframecollage.TreeApplication
import app.extensions.listAssetPaths
import app.sticker.StickerModel

fun loadSticker(folderName: String, viewModel: TreeStickerViewModel) {
    val result = ArrayList<StickerModel>()
    val context = TreeApplication.instance!!
    val imagePaths = context.assets.listAssetPaths(folderName)
    imagePaths.forEach { path ->
        val sticker = StickerModel(path)
        result.add(sticker)
    }
    // postValue may be called from a worker thread; observers receive the list on the main thread.
    viewModel.stickerList.postValue(result)
}
