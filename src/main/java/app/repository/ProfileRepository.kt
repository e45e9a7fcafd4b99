package app.repository

import app.base.BaseRepository
import app.data.ApiService

class ProfileRepository(val apiInterface: ApiService) : BaseRepository() {
    /**
     * The user token goes into buildHeaders; the URL is passed through as given.
     */
    suspend fun getUserProfile(url: String, userToken: String) = apiInterface.getUserProfile(url,buildHeaders(
        authorizationToken = userToken))
}
