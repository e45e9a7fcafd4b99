package app.repository

import app.base.BaseRepository
import app.data.ApiService
import javax.inject.Inject

class DetailsRepository @Inject constructor(val apiInterface: ApiService) : BaseRepository() {
    /**
     * Only the URL varies, and buildHeaders runs on every call without a token.
     */
    suspend fun getCustomApiData(url: String) = apiInterface.getCustomApiData(url, buildHeaders())
}
