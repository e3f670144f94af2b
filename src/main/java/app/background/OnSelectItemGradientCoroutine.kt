/*
 * Renders the current imageSource at 1080×1080 and posts it as the background; nothing is posted
 * when the bitmap is null.
 */
package app.background

import com.sydetor.treeframecollage.model.background.BackgroundBase

fun onSelectItemGradientCoroutine(viewModel: BackgroundViewModel) {
    val bitmap = viewModel.imageSource?.toBitmap(1080, 1080)
    if (bitmap != null) {
        viewModel.bitmapLiveData.postValue(BackgroundBase(bitmap))
    }
}
