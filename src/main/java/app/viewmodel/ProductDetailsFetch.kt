/*
 * Wraps a GetProductDetailsCall for the endpoint in safeApiCall and publishes the resulting
 * ApiResult on the owner's productLiveData.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.GetProductDetailsCall

class ProductDetailsFetch(private val owner: ProductDetailsViewModel, private val endpoint: String) {
    suspend fun fetch() {
        val result = owner.productLiveData
        val apiResult = BaseRepository.safeApiCall(GetProductDetailsCall(owner.repository, endpoint))
        result.value = apiResult
    }
}
