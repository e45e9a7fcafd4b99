/*
 * Submits review parameters for a review id and stores the wrapped outcome in
 * ReviewsViewModel.submitResult.
 */
package app.viewmodel

import app.base.BaseRepository

class ReviewSubmitLoader(
    private val viewModel: ReviewsViewModel,

    private val reviewId: String,
    private val params: HashMap<String, Any>
) {
    suspend fun load() {
        viewModel.submitResult.value =
            BaseRepository.safeApiCall { viewModel.repository.submitReview(reviewId, params) }
    }
}
