// Stand-in for Firebase Remote Config (not served by Maven Central). There is no server: the values
// are the in-app defaults that setDefaultsAsync(R.xml...) reads from the XML defaults file
// (<defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>), and
// fetchAndActivate() completes at once. The Tasks are the real play-services-tasks ones.
//
// The XML is read through the application's resources. The application is found with
// ActivityThread.currentApplication() (under Robolectric: the test's application), so the stand-in
// needs no app class. If there is no application yet, the file is read on the next use.
package com.google.firebase.remoteconfig

import android.app.ActivityThread
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor() {
    private val defaults = HashMap<String, String>()
    private var pendingDefaultsResId = 0

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> = Tasks.forResult(null)

    @Synchronized
    fun setDefaultsAsync(resourceId: Int): Task<Void?> {
        pendingDefaultsResId = resourceId
        loadPendingDefaults()
        return Tasks.forResult(null)
    }

    /** Completes at once; false because nothing was fetched, so nothing new was activated. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    /** The value, or "" when the key has no default. */
    @Synchronized
    fun getString(key: String): String {
        loadPendingDefaults()
        return defaults[key] ?: ""
    }

    /** True for "true", "1", "yes", "on" and the like; false otherwise and when the key is missing. */
    fun getBoolean(key: String): Boolean = getString(key).lowercase() in TRUE_TEXTS

    /** The value as a number, or 0 when it is missing or not a number. */
    fun getLong(key: String): Long = getString(key).trim().toLongOrNull() ?: 0L

    private fun loadPendingDefaults() {
        if (pendingDefaultsResId == 0) return
        val application = ActivityThread.currentApplication() ?: return
        application.resources.getXml(pendingDefaultsResId).use { parser ->
            var tag: String? = null
            var key: String? = null
            var value: String? = null
            var event = parser.eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                when (event) {
                    XmlPullParser.START_TAG -> tag = parser.name
                    XmlPullParser.TEXT -> when (tag) {
                        "key" -> key = parser.text
                        "value" -> value = parser.text
                    }
                    XmlPullParser.END_TAG -> {
                        if (parser.name == "entry" && key != null) {
                            defaults[key] = value ?: ""
                            key = null
                            value = null
                        }
                        tag = null
                    }
                }
                event = parser.next()
            }
        }
        pendingDefaultsResId = 0
    }

    companion object {
        private val TRUE_TEXTS = setOf("1", "true", "t", "yes", "y", "on")
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
