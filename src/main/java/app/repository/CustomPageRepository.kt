package app.repository

import app.base.BaseRepository
import network.ApiService

class CustomPageRepository(private val apiInterface: ApiService) : BaseRepository() {
    /**
     * Neither call here gives buildHeadersDefault a user token; each URL is forwarded unchanged.
     */
    suspend fun getAllBlogCategories(url: String, ) = apiInterface.getAllBlogCategories(url, buildHeadersDefault())
    suspend fun getCustomPageList(url: String) = apiInterface.getCustomPageList(url, buildHeadersDefault())
}
