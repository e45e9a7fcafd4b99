/*
 * Forwards a custom search to ApiService with the caller's URL and params, plus headers from
 * buildHeaders without a user token.
 */
package app.repository

import app.base.BaseRepository
import app.data.ApiService
import java.util.HashMap

class CustomSearchRepository(private val apiInterface: ApiService) : BaseRepository() {
    suspend fun fetchCustomSearchData(url: String,params: HashMap<String, Any>) = apiInterface.fetchCustomSearchData(url, buildHeaders(),params)
}
