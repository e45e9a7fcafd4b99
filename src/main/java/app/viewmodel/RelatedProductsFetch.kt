package app.viewmodel

import app.base.BaseRepository
import app.repository.getRelatedProducts

/**
 * Stores the safeApiCall result of the related-products request in relatedProductsLiveData. The
 * caller's URL argument arrives here as productId.
 */
suspend fun ProductDetailsViewModel.getRelatedProducts(productId: String) {
    relatedProductsLiveData.value = BaseRepository.safeApiCall(
            { repository.getRelatedProducts(productId) }
    )
}
