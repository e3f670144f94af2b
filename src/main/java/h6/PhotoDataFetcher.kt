/*
 * Supplies Glide with a photo's bytes as an InputStream. loadData opens the stream and hands it to
 * the callback, and cleanup closes it after Glide finishes.
 */
package h6

import android.content.Context
import app.gallery.model.PhotoModel
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/**
 * Glide fetcher for a PhotoModel: opens its content Uri through the ContentResolver, or its file
 * path when there is no Uri.
 */
class PhotoDataFetcher(private val context: Context, private val photo: PhotoModel) : DataFetcher<InputStream> {
    /**
     * Remembers the open stream so that cleanup, which Glide calls separately, can close it.
     */
    private var stream: InputStream? = null

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        try {
            val uri = photo.photoUri
            // The content Uri takes precedence; the file path is used only when photoUri is null.
            val input = if (uri != null) context.contentResolver.openInputStream(uri) else FileInputStream(File(photo.photoPath))
            stream = input
            callback.onDataReady(input)
        } catch (e: Exception) {
            // Any error while opening, such as a missing file or a denied permission, is reported
            // to Glide instead of being thrown.
            callback.onLoadFailed(e)
        }
    }

    override fun cleanup() {
        try {
            // Close failures are ignored, because the data has already been delivered by this
            // point.
            stream?.close()
        } catch (_: Exception) {
        }
    }

    override fun cancel() {}

    override fun getDataClass(): Class<InputStream> = InputStream::class.java

    /**
     * Marks the data as coming from the device, which Glide's disk cache strategies take into
     * account.
     */
    override fun getDataSource(): DataSource = DataSource.LOCAL
}
