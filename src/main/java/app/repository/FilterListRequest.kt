/*
 * Loads the filter options list from the endpoint, using headers freshly built by
 * ProductListRepository on every invoke.
 */
package app.repository

import app.melririo.android.network.models.filterSort.FilterResponse

class FilterListRequest(
    private val repository: ProductListRepository,
    private val endpoint: String
) : suspend () -> List<FilterResponse> {
    override suspend fun invoke(): List<FilterResponse> {
        val headers = repository.buildHeaders()
        return repository.apiInterface.filterList(endpoint, headers)
    }
}
