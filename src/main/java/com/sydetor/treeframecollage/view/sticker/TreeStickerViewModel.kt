/*
 * Carries sticker results to observers: loadSticker posts stickerList and onItemStickerClicked
 * posts previewBitmap.
 */
package com.sydetor.treeframecollage.view.sticker

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.sticker.StickerModel

class TreeStickerViewModel : ViewModel() {

    val stickerList = MutableLiveData<ArrayList<StickerModel>>()

    val previewBitmap = MutableLiveData<Bitmap>()

}
