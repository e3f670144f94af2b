/*
 * Loads the clicked sticker's image from the app's assets through Glide, converts it to a Bitmap
 * and publishes it as the view model's previewBitmap.
 */
package com.sydetor.treeframecollage.view.sticker

import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.Glide
import com.sydetor.treeframecollage.TreeApplication
import app.sticker.StickerModel
import com.bumptech.glide.load.engine.DiskCacheStrategy

fun onItemStickerClicked(sticker: StickerModel, viewModel: TreeStickerViewModel) {
    val path = sticker.path
    val context = TreeApplication.instance!!
    // submit().get() blocks until the image is decoded, so this function must run off the main
    // thread.
    val bitmap = Glide.with(context)
        .load("file:///android_asset/$path")
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .submit()
        .get()
        .toBitmap()
    viewModel.previewBitmap.postValue(bitmap)
}
