/*
 * Extension helpers for dialog sizing, runtime permission checks and fire-and-forget coroutine
 * launching.
 */
package app.extensions

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Build
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.core.content.ContextCompat

fun Activity.setDialogWidth(dialog: AlertDialog?) {
    val displayFrame = Rect()
    window?.decorView?.getWindowVisibleDisplayFrame(displayFrame)
    // Width is 85% of the visible frame, for example 1080 px gives 918; if either window is null
    // the call does nothing.
    dialog?.window?.setLayout(
        (displayFrame.width() * 0.85f).toInt(),
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
}

/**
 * Type 1 is the image-access permission and 2 is the camera; any other type yields an empty
 * string.
 */
fun Context.permissionFor(type: Int): String = when(type) {
    // API 33 and above uses READ_MEDIA_IMAGES; older versions use WRITE_EXTERNAL_STORAGE.
    1 -> if (Build.VERSION.SDK_INT >= 33) READ_MEDIA_IMAGES else WRITE_EXTERNAL_STORAGE
    2 -> CAMERA
    else -> ""
}

fun Context.isPermissionGranted(type: Int) = ContextCompat.checkSelfPermission(this, permissionFor(type)) ==
        PackageManager.PERMISSION_GRANTED

/**
 * Stops at the first permission that is not granted; an empty array returns true.
 */
fun AppCompatActivity.hasAllPermissions(permission: Array<String>): Boolean {
    for (e in permission) {
        if (ContextCompat.checkSelfPermission(this, e) != PackageManager.PERMISSION_GRANTED) {
            return false
        }
    }
    return true
}

fun launchIO(block: suspend () -> Unit) {
    // Each call builds a new scope that is tied to no lifecycle and returns no Job, so the work
    // cannot be cancelled from outside.
    CoroutineScope(Dispatchers.IO).launch {
        block()
    }
}

fun launchMain(block: () -> Unit) {
    // The block is not suspending and runs on the main thread.
    CoroutineScope(Dispatchers.Main).launch {
        block()
    }
}
