package app.repository

import app.base.BaseRepository
import app.data.ApiService
import prefs.AppPrefs
import java.util.HashMap

class MyAppsRepository(
    val apiInterface: ApiService
) : BaseRepository() {
    /**
     * Builds a new map on each call, so a changed AppPrefs.adminToken applies to the next request.
     */
    fun buildHeaders(): HashMap<String, String> {
        return HashMap<String, String>().apply {
            put("Authorization", "Bearer ${AppPrefs.adminToken}")
            put("key", "YOUR_API_KEY")
            put("Content-Type", "application/json")
            put("X-App-Device-Type", "Android")
        }
    }
}
