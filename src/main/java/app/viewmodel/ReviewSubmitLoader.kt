package app.viewmodel

import app.base.BaseRepository
import app.repository.SubmitReviewContinuation

class ReviewSubmitLoader(
    private val viewModel: ReviewsViewModel,

    private val reviewId: String,
    private val params: HashMap<String, Any>
) {
    suspend fun load() {
        // Must run on the main thread, and the submit that finishes last decides submitResult.
        viewModel.submitResult.value =
            BaseRepository.safeApiCall(
                call = SubmitReviewContinuation(
                    repository = viewModel.repository,
                    reviewId = reviewId,
                    params = params,
                    null
                )
            )
    }
}
