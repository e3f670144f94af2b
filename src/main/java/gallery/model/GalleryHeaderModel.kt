package gallery.model

/** Date header of the gallery list: the formatted date and how many images follow it. */
data class GalleryHeaderModel(val folderName: String, val count: Int)
