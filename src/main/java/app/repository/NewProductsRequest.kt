/*
 * Loads new products as a list of Value items; each invoke builds headers via
 * ProductListRepository and passes the caller's params map to newProducts.
 */
package app.repository

import java.util.HashMap
import app.melririo.android.network.models.asyncDashboard.Value

class NewProductsRequest(
    private val repository: ProductListRepository,
    private val endpoint: String,
    private val params: HashMap<String, Any>
) : suspend () -> List<Value> {
    override suspend fun invoke(): List<Value> {
        val headers = repository.buildHeaders()
        return repository.apiInterface.newProducts(endpoint, headers, params)
    }
}
