package collage2

/**
 * Constants for supported image file formats.
 */
object ImageFormats {

    /**
     * Supported image file extensions.
     */
    val extensions = arrayOf(".jpg", ".jpeg", ".png", ".heic")
}
