package app.viewmodel

import app.base.BaseRepository
import app.repository.getProductVariations

/**
 * Stores the safeApiCall result of the repository's variations request in variationsLiveData.
 * ProductDetailsViewModel passes its URL argument in as productId.
 */
suspend fun ProductDetailsViewModel.getProductVariations(productId: String) {
    variationsLiveData.value = BaseRepository.safeApiCall(
            { repository.getProductVariations(productId) }
    )
}
