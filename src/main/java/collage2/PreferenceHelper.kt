package collage2

import android.content.Context
import androidx.preference.PreferenceManager
import com.sydetor.treeframecollage.TreeApplication

object PreferenceHelper {
    @JvmStatic
    fun getBoolean(key: String?): Boolean {
        // TreeApplication.instance is read on every call, so it must be set before any preference
        // access.
        val app = TreeApplication.instance
        return getBoolean(app, app, key, false)
    }

    @JvmStatic
    fun putBoolean(key: String?, value: Boolean) {
        val app = TreeApplication.instance
        putBoolean(app, app, key, value)
    }

    /** Reads [key] from the default preferences of [context]; callers pass their context twice. */
    @JvmStatic
    fun getBoolean(context: Context, owner: Context?, key: String?, default: Boolean): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, default)

    @JvmStatic
    fun putBoolean(context: Context, owner: Context?, key: String?, value: Boolean) =
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply()

    /** Writes [key] into the preferences file [fileName] (e.g. MY_REWARD_ITEM for reward unlocks). */
    @JvmStatic
    fun save(context: Context, fileName: String?, mode: Int, key: String?, value: Boolean) =
        context.getSharedPreferences(fileName, mode).edit().putBoolean(key, value).apply()

    @JvmStatic
    fun getInt(key: String?): Int =
        PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance).getInt(key, 0)

    /** A Long from the default preferences of [context], 0 when absent (e.g. "TIME_LATER_SHOW_RATE"). */
    @JvmStatic
    fun getLong(context: Context, key: String?): Long =
        PreferenceManager.getDefaultSharedPreferences(context).getLong(key, 0L)

    @JvmStatic
    fun putString(key: String?, value: String?) =
        PreferenceManager.getDefaultSharedPreferences(TreeApplication.instance).edit().putString(key, value).apply()

    /** The "KEY_RATED" flag that the rate dialog's like button sets. */
    @JvmStatic
    fun isRated(context: Context): Boolean = getBoolean(context, context, "KEY_RATED", false)
}
