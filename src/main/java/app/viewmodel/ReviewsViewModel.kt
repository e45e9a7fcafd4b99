package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.melririo.android.network.models.reviewRating.ReviewRatingData
import app.melririo.android.network.models.submitReview.SubmitReviewData
import app.repository.ReviewsRepository
import app.network.ApiResult
import app.paging.ReviewsPagingSource
import app.utils.Logger2
import app.coroutines.CoroutineLauncher
import z3.a1_2
import z3.s2
import z3.v1_2
import z3.w1_2
import z3.x1_2

class ReviewsViewModel(val repository: ReviewsRepository) : ViewModel() {
    var reviewText = ""
    /**
     * Assigning a new map only reaches paging sources created afterwards.
     */
    var reviewParams = HashMap<String, Any>()
    val ratings = run {
        val config = x1_2()
        // Evaluated each time a new source is needed, so the current reviewText and reviewParams
        // are picked up.
        val pagingSourceFactory = {
            ReviewsPagingSource(
                repository = repository,
                query = reviewText,
                filters = reviewParams
            )
        }
        // A suspending factory is used directly, any other one gets wrapped
        val pager = a1_2(
            if (pagingSourceFactory is s2) v1_2(pagingSourceFactory) else w1_2(pagingSourceFactory, null),
            null,
            config
        )
        // Cached in this view model's scope, so collectors share pages already loaded.
        CoroutineLauncher.cachedIn(pager.f, Logger2.getViewModelScope(this))
    }
    /**
     * Filled by ReviewRatingDataLoader and ReviewSubmitLoader, and null until their first call.
     */
    val ratingData = MutableLiveData<ApiResult<ReviewRatingData>>()
    val submitResult = MutableLiveData<ApiResult<SubmitReviewData>>()
}
