/*
 * Holds the crop screen's state: the source path, the preview bitmap, the saved crop path, and
 * error text.
 */
package app.crop

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class CropViewModel : ViewModel() {
    val maxWidth = 1920
    val croppedBitmap = MutableLiveData<Bitmap>()
    val croppedPath = MutableLiveData<String>()
    val errorMessage = MutableLiveData<String?>()
    var imagePath = ""
}
