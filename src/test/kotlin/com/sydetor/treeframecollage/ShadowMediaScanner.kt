package com.sydetor.treeframecollage

import android.content.Context
import android.media.MediaScannerConnection
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The media scanner as the device runs it: each path is reported back on a background thread. What
 * a report throws there ([failure]) would end the app.
 */
@Implements(MediaScannerConnection::class)
class ShadowMediaScanner {
    companion object {
        var failure: Throwable? = null

        @JvmStatic
        @Implementation
        fun scanFile(context: Context, paths: Array<String>?, types: Array<String>?, callback: MediaScannerConnection.OnScanCompletedListener?) {
            Thread { paths?.forEach { callback?.onScanCompleted(it, null) } }
                .apply { setUncaughtExceptionHandler { _, e -> failure = e } }.start()
        }
    }
}
