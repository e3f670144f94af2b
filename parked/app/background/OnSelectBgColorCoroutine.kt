package app.background

import android.graphics.Color
import model.BackgroundSelection

fun onSelectBgColorCoroutine(viewModel: BackgroundViewModel, colorHex: String) {
    // Color.parseColor throws IllegalArgumentException on an unparseable string; the selection
    // carries no bitmap.
    viewModel.bitmapLiveData.postValue(
        BackgroundSelection(
            null,
            Color.parseColor(colorHex)
        )
    )
}
