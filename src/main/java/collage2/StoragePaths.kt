package collage2

import android.os.Environment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object StoragePaths {

    /**
     * The base directory is DCIM/TreeFrame under the external storage root.
     */
    val baseDir = File(
        File(Environment.getExternalStorageDirectory().absolutePath, Environment.DIRECTORY_DCIM),
        "TreeFrame"
    )
    /**
     * The leading dot marks the directory as hidden.
     */
    val tempDir = File(baseDir, ".temp")
    private val hiddenDir = File(tempDir, "photoframe_hide")

    /** Returns absolute path for a new PNG in hidden temp dir. Creates dirs if needed. */
    fun newHiddenPngPath(): String {
        if (!baseDir.exists()) baseDir.mkdirs()
        if (!tempDir.exists()) tempDir.mkdirs()
        if (!hiddenDir.exists()) hiddenDir.mkdirs()
        // Names have one-second resolution, so two calls within the same second return the same
        // path. Locale.ENGLISH keeps the digits ASCII on every device locale.
        val name = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
        val file = File(hiddenDir, "$name.png")
        return file.absolutePath
    }

    /** Returns absolute path for a new JPEG in main TreeFrame dir. Creates dirs if needed. */
    fun newJpgPath(): String {
        if (!baseDir.exists()) baseDir.mkdirs()
        val name = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
        val file = File(baseDir, "$name.jpg")
        return file.absolutePath
    }
}
