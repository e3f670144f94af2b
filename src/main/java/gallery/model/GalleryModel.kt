package gallery.model

/** A saved image of the gallery; [isSelected] marks it for deletion. */
data class GalleryModel(val path: String, val time: Long) {
    var isSelected: Boolean = false
}
