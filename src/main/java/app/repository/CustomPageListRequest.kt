/*
 * Fetches the custom page list: each invoke asks CategoryRepository for headers, then calls
 * customPageList with the stored endpoint.
 */
package app.repository

import app.melririo.android.network.models.customApi.pages.CustomPageList

class CustomPageListRequest(
    private val repository: CategoryRepository,
    private val endpoint: String,
) : suspend () -> CustomPageList {
    override suspend fun invoke(): CustomPageList {
        val headers = repository.buildHeaders()
        return repository.apiInterface.customPageList(endpoint, headers)
    }
}
