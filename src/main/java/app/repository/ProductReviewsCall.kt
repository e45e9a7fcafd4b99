/*
 * Requests a product's reviews by id on the IO dispatcher, passing queryParams to ApiService
 * unchanged, with argument-free headers.
 */
package app.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ProductDetailsRepository.getProductReviews(productId: String, queryParams: HashMap<String, Any>) = withContext(Dispatchers.IO) {
    apiInterface.getProductReviews(productId, queryParams, buildHeaders())
}
