/*
 * Posts a BackgroundBase with no bitmap and the parsed colour; Color.parseColor throws
 * IllegalArgumentException on bad hex.
 */
package app.background

import android.graphics.Color
import com.sydetor.treeframecollage.model.background.BackgroundBase

fun onSelectBgColorCoroutine(viewModel: BackgroundViewModel, colorHex: String) {
    viewModel.bitmapLiveData.postValue(
        BackgroundBase(
            null,
            Color.parseColor(colorHex)
        )
    )
}
