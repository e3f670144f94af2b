package gallery

/**
 * A saved image of the old album list (view.widget.LibraryAdapter). [id] is the "d MMM yyyy" date
 * text of the image's day, the same text as its date header, which AlbumActivity compares.
 */
class LibraryPhoto(val path: String, val id: String)
