/*
 * Requests rating data for a product with integer filters and writes the wrapped result to
 * ReviewsViewModel.ratingData.
 */
package app.viewmodel

import app.base.BaseRepository

class ReviewRatingDataLoader(
    private val viewModel: ReviewsViewModel,

    private val productId: String,
    private val filters: HashMap<String, Int>
) {
    suspend fun load() {
        viewModel.ratingData.value =
            BaseRepository.safeApiCall { viewModel.repository.getReviewRating(productId, filters) }
    }
}
