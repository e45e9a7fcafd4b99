package app.repository

/**
 * Only the endpoint varies; headers come from the repository defaults.
 */
class CustomPageListRequest(
    private val repository: CategoryRepository,
    private val endpoint: String,
) {
    suspend fun execute(): Any? {
        val headers = repository.buildHeadersDefault()
        return repository.apiInterface.customPageList(endpoint, headers)
    }
}
