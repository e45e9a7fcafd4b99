package app.repository

import app.base.BaseRepository
import network.ApiService
import java.util.HashMap

class PageListRepository(private val api: ApiService) : BaseRepository() {

    /**
     * Kotlin allows params positionally after the named headers only while headers stays second.
     */
    suspend fun getPaginatedPages(url: String, params: HashMap<String, Any>) = api.getPaginatedPages(url, headers = buildHeadersDefault(),params)

}
