/*
 * Fetches all blog categories: each invoke builds headers through CategoryRepository, then calls
 * allBlogCategories at the stored endpoint.
 */
package app.repository

import app.melririo.android.network.models.blogCategories.BlogCategories

class AllBlogCategoriesRequest(
    private val repository: CategoryRepository,
    private val endpoint: String
) : suspend () -> BlogCategories {
    override suspend fun invoke(): BlogCategories {
        val headers = repository.buildHeaders()
        return repository.apiInterface.allBlogCategories(endpoint, headers)
    }
}
