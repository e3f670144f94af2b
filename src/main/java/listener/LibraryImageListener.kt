package listener

/**
 * A tap on a photo of the old album list (view.widget.LibraryAdapter -> view.activities.AlbumActivity):
 * [dateKey] is the photo's "d MMM yyyy" date text, [imagePath] its file, [pos] its adapter position.
 * Also named `listener.OnLibraryPhotoClickListener.onPhotoClick` in the recovered code.
 */
interface LibraryImageListener {
    fun selectImage(dateKey: String, imagePath: String, pos: Int)
}
