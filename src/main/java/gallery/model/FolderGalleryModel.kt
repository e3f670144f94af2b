package gallery.model

/** The images saved on one date ([folderName] is the formatted date). */
data class FolderGalleryModel(val folderName: String, val listMediaPhoto: ArrayList<GalleryModel>)
