package o3

import androidx.fragment.app.FragmentActivity
import app.extensions.permissionFor
import t7.PermissionCallback
import t7.PermissionX

/**
 * Permission gate of the older screens: asks for the photo-storage permission (READ_MEDIA_IMAGES
 * from API 33, else WRITE_EXTERNAL_STORAGE) through [PermissionX], then runs the callback with
 * whether it was granted.
 */
object PermissionManager {

    fun interface Callback {
        fun onGranted(isGranted: Boolean)
    }

    /** Asks for the photo-storage permission up front (the older splash); the answer is not used. */
    fun init(activity: FragmentActivity) = requestPermission(activity) { }

    fun requestPermission(activity: FragmentActivity, callback: Callback) {
        PermissionX.with(activity).permissions(activity.permissionFor(1)).callback(object : PermissionCallback {
            override fun onGranted() = callback.onGranted(true)

            override fun onDenied(deniedList: List<String>) = callback.onGranted(false)
        }).request()
    }

    /** The same gate under the name the older frame editor calls (manager.PermissionManager.request). */
    fun request(activity: FragmentActivity, callback: Callback) = requestPermission(activity, callback)
}
