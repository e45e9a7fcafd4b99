/*
 * A suspend function object that fetches a single product as a Value from url, with headers built
 * on each invoke.
 */
package app.repository

import app.melririo.android.network.models.asyncDashboard.Value

class GetProductDetailsCall(
	private val repository: ProductDetailsRepository,
	private val url: String
) : suspend () -> Value {
	override suspend fun invoke() = run {
		val headers = repository.buildHeaders()
		repository.apiInterface.getProductDetails(url, headers)
	}
}
