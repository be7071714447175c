// Stand-in for Firebase Remote Config, which Maven Central does not serve. There is no Remote
// Config server here: values are the app's in-app defaults (an XML defaults resource), and a fetch
// activates what is set locally. Only the members the app calls.
package com.google.firebase.remoteconfig

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor(private val context: Context) {
    private val defaults = mutableMapOf<String, String>()
    private val active = mutableMapOf<String, String>()
    var settings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder().build()
        private set

    /**
     * Only "true", "1", "yes" and "on", any case; Firebase also accepts "t" and "y".
     */
    fun getBoolean(key: String): Boolean =
        (active[key] ?: defaults[key])?.lowercase() in setOf("true", "1", "yes", "on")

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    /** Reads a defaults resource: `<defaultsMap><entry><key/><value/></entry>...</defaultsMap>`. */
    fun setDefaultsAsync(resourceId: Int): Task<Void?> {
        val parser = context.resources.getXml(resourceId)
        var tag: String? = null
        var key: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.END_TAG -> tag = null
                XmlPullParser.TEXT -> when (tag) {
                    "key" -> key = parser.text.trim()
                    "value" -> key?.let { defaults[it] = parser.text.trim() }
                }
            }
        }
        return Tasks.forResult(null)
    }

    /** Defaults given as a map, as a test sets what the Remote Config server would serve. */
    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        // Both overloads add to earlier defaults, where Firebase's calls replace them.
        defaults.forEach { (key, value) -> this.defaults[key] = value.toString() }
        return Tasks.forResult(null)
    }

    /** No server to fetch from: activates the defaults. */
    fun fetchAndActivate(): Task<Boolean> {
        val changed = active != defaults
        active.clear()
        // Copies every default, so a default changed afterwards stays hidden until the next fetch.
        active.putAll(defaults)
        return Tasks.forResult(changed)
    }

    companion object {
        private var instance: FirebaseRemoteConfig? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseRemoteConfig =
            instance ?: FirebaseRemoteConfig(FirebaseApp.getInstance().applicationContext).also { instance = it }
    }
}
