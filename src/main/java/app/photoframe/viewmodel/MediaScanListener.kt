package app.photoframe.viewmodel

import android.media.MediaScannerConnection
import android.net.Uri
import android.util.Log

/**
 * Logs the result of scanning a saved image into the media store.
 */
class MediaScanListener : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        Log.i("ExternalStorage", "Scanned $path: -> uri=$uri")
    }
}
