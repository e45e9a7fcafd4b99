/*
 * Requests one page of a paginated list from ApiService, passing the URL and params unchanged with
 * headers built without a token.
 */
package app.repository

import app.base.BaseRepository
import app.data.ApiService
import java.util.HashMap

class PageListRepository(private val apiInterface: ApiService) : BaseRepository() {

    suspend fun getPaginatedPages(url: String, params: HashMap<String, Any>) = apiInterface.getPaginatedPages(url, headers = buildHeaders(),params)

}
