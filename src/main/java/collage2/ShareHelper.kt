package collage2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File

object ShareHelper {

    /**
     * Sends the image at [path] to any app that takes images (no target package). A null path
     * does nothing.
     */
    @JvmStatic
    fun shareImage(context: Context, path: String?) {
        if (path == null) return
        context.startActivity(imageIntent(context, path))
    }

    /**
     * ACTION_SEND of the image at [path]: a file Uri before Android 7, else the app's FileProvider
     * content Uri with read permission granted.
     */
    private fun imageIntent(context: Context, path: String): Intent {
        val intent = Intent(Intent.ACTION_SEND)
        intent.setType("image/*")
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(path)))
        } else {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.putExtra(
                Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(context, "com.sydetor.treeframecollage.fileprovider", File(path))
            )
        }
        return intent
    }

    fun shareImage(context: Context, path: String?, packageName: String) {
        // A null path does nothing.
        if (path == null) return
        // The target app must have a launch intent; otherwise its store page is opened instead.
        if (context.packageManager.getLaunchIntentForPackage(packageName) != null) {
            try {
                val intent = imageIntent(context, path)
                intent.setPackage(packageName)
                context.startActivity(intent)
            } catch (e: Exception) {
                // Any failure to start the target app shows a toast instead of throwing.
                Toast.makeText(context, "App not support", Toast.LENGTH_LONG).show()
            }
        } else {
            try {
                val intent = Intent()
                // NEW_TASK lets this start from a non-activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setData(Uri.parse("market://details?id=$packageName"))
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
