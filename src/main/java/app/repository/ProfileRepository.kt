package app.repository

import app.base.BaseRepository
import network.ApiService

class ProfileRepository(private val apiInterface: ApiService) : BaseRepository() {
    /**
     * The user token goes into buildHeadersDefault; the URL is passed through as given.
     */
    suspend fun getUserProfile(url: String, userToken: String) = apiInterface.getUserProfile(url,buildHeadersDefault(
        userToken = userToken))
}
