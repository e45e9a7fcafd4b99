package app.repository

import app.base.BaseRepository
import network.ApiService

class DetailsRepository(private val api: ApiService) : BaseRepository() {
    /**
     * Only the URL varies, and buildHeadersDefault runs on every call without a token.
     */
    suspend fun getCustomApiData(url: String) = api.getCustomApiData(url, buildHeadersDefault())
}
