package app.repository

/**
 * Fetches the filter list with default headers; no parameters are sent.
 */
class FilterListRequest(
    private val repository: ProductListRepository,
    private val endpoint: String
) {
    suspend fun execute(): Any {
        val headers = repository.buildHeadersDefault()
        return repository.apiInterface.filterList(endpoint, headers)
    }
}
