/*
 * Renders the current imageSource at 1080×1080 and posts it; a null bitmap posts nothing.
 */
package app.background

import com.sydetor.treeframecollage.model.background.BackgroundBase

fun onSelectBgBlurCoroutine(viewModel: BackgroundViewModel) {
    val bitmap = viewModel.imageSource?.toBitmap(1080, 1080)
    if (bitmap != null) {
        viewModel.bitmapLiveData.postValue(BackgroundBase(bitmap))
    }
}
