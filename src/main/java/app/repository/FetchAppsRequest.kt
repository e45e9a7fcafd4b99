/*
 * Fetches the app list with MyAppsRepository headers, which carry the current AppPrefs.adminToken
 * as a bearer Authorization value.
 */
package app.repository

import java.util.HashMap
import app.melririo.android.network.response.AllAppsResponse
import retrofit2.Response

class FetchAppsRequest(
    private val repository: MyAppsRepository,
    private val params: HashMap<String, Any>
) : suspend () -> Response<AllAppsResponse> {
    /**
     * Returning Response leaves the status code and error body for the caller to check.
     */
    override suspend fun invoke(): Response<AllAppsResponse> {
        val headers = repository.buildHeaders()
        return repository.apiInterface.fetchApps(headers, params)
    }
}
