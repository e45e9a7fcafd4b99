package app.repository

import app.base.BaseRepository
import app.data.ApiService

class CustomPageRepository(private val apiInterface: ApiService) : BaseRepository() {
    /**
     * Neither call here gives buildHeaders a user token; each URL is forwarded unchanged.
     */
    suspend fun getAllBlogCategories(url: String, ) = apiInterface.getAllBlogCategories(url, buildHeaders())
    suspend fun getCustomPageList(url: String) = apiInterface.getCustomPageList(url, buildHeaders())
}
