package prefs

import android.content.Context

/**
 * Process-wide settings, with helpers over the app's "CMS_SHARED_PREFERENCES" preferences.
 */
object AppPrefs {
    var environment = "live"
    var credentialsProvided = false
    var appBaseUrl = ""
    var pusherKey = ""
    var adminToken = ""
    var amsClientId: String? = ""
    var amsClientSecret: String? = ""
    var demoMode = false

    private fun preferences(context: Context) = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    fun putString(context: Context, key: String, value: String?) {
        preferences(context).edit().putString(key, value).apply()
    }

    fun removeKey(context: Context, key: String) {
        preferences(context).edit().remove(key).apply()
    }
}
