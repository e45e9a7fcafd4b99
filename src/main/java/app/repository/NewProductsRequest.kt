package app.repository

import java.util.HashMap

/**
 * The caller's params map is handed to the API without copying here.
 */
class NewProductsRequest(
    private val repository: ProductListRepository,
    private val endpoint: String,
    private val params: HashMap<String, Any>
) {
    suspend fun execute(): Any? {
        val headers = repository.buildHeadersDefault()
        return repository.apiInterface.newProducts(endpoint, headers, params)
    }
}
