/*
 * Loads product reviews for the endpoint with the given query params through safeApiCall, then
 * sets the ApiResult on the owner's reviewsLiveData.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.getProductReviews

class ProductReviewsFetch(private val owner: ProductDetailsViewModel, private val endpoint: String, private val params: HashMap<String, Any>) {
    suspend fun fetch() {
        val result = owner.reviewsLiveData
        val apiResult = BaseRepository.safeApiCall { owner.repository.getProductReviews(endpoint, params) }
        result.value = apiResult
    }
}
