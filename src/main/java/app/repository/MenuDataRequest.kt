package app.repository

/**
 * The payload goes to the API call, not into header building.
 */
class MenuDataRequest(
    private val repository: MenuRepository,
    private val endpoint: String,
    private val payload: String
) {
    suspend fun execute(): Any? {
        val headers = repository.buildHeadersDefault()
        return repository.api.menuData(endpoint, headers, payload)
    }
}
