package collage2

import com.sydetor.treeframecollage.TreeApplication

object PreferenceHelper {
    fun getBoolean(key: String?): Boolean {
        // TreeApplication.instance is read on every call, so it must be set before any preference
        // access.
        val app = TreeApplication.instance
        return androidx.datastore.preferences.protobuf.j_2.o(app, app, key, false)
    }

    fun putBoolean(key: String?, value: Boolean) {
        val app = TreeApplication.instance
        androidx.appcompat.widget.j_2.q(app, app, key, value)
    }
}
