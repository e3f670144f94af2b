package util

import java.io.File

object FileUtils {
    /** Size of the file at [path] in bytes; 0 when it does not exist. */
    @JvmStatic
    fun getFileSize(path: String): Long = File(path).length()
}
