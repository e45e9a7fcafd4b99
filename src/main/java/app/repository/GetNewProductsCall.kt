/*
 * A suspend function object that fetches a product list from url, passing the caller's fields map
 * alongside headers built without a userId.
 */
package app.repository

import app.melririo.android.network.models.asyncDashboard.Value

class GetNewProductsCall(
	private val repository: ProductDetailsRepository,
	private val url: String,
	private val fields: HashMap<String, Any?>
) : suspend () -> List<Value> {
	override suspend fun invoke() = run {
		val headers = repository.buildHeaders()
		repository.apiInterface.getNewProducts(url, headers, fields)
	}
}
