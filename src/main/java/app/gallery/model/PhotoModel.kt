/*
 * Describes one photo plus a selection counter: select adds one pick, deselect removes one, and
 * the photo stays selected until the count is back to zero.
 */
package app.gallery.model

import android.net.Uri

data class PhotoModel(
    val photoPath: String,
    val photoTime: Long,
    val photoId: Long?,
    val photoUri: Uri?
) {
    var isSelected: Boolean = false
        private set

    var numberOfPhoto: Int = 0
        private set

    fun select() {
        isSelected = true
        numberOfPhoto++
    }

    fun deselect() {
        // At zero, deselect only clears the flag, so the count never goes negative.
        if (numberOfPhoto == 0) {
            isSelected = false
        } else {
            numberOfPhoto--
            if (numberOfPhoto == 0) isSelected = false
        }
    }

    fun reset() {
        isSelected = false
        numberOfPhoto = 0
    }

    fun restoreState(numberOfPhoto: Int, isSelected: Boolean) {
        this.numberOfPhoto = numberOfPhoto
        this.isSelected = isSelected
    }
}
