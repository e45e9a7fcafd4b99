/*
 * Combines a paged review list with two one-shot requests. The rating summary and the review
 * submission each go to their own LiveData. The paged list is driven by reviewText and
 * reviewParams. Both one-shot requests run in viewModelScope through loaders that write back into
 * this view model.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.melririo.android.network.models.reviewRating.ReviewRatingData
import app.melririo.android.network.models.submitReview.SubmitReviewData
import app.repository.ReviewsRepository
import app.data.ApiResult
import app.paging.ReviewsPagingSource
import kotlinx.coroutines.launch

class ReviewsViewModel(val repository: ReviewsRepository) : ViewModel() {
    var reviewText = ""
    var reviewParams = HashMap<String, Any>()
    /**
     * cachedIn keeps the loaded pages in viewModelScope, so a new collector reuses them.
     */
    val ratings = run {
        val config = PagingConfig(pageSize = 20)
        // Reads reviewText and reviewParams only when a paging source is created, so assign them
        // before invalidating the list.
        val pagingSourceFactory = {
            ReviewsPagingSource(
                repository = repository,
                query = reviewText,
                filters = reviewParams
            )
        }
        val pager = Pager(config, null, pagingSourceFactory)
        pager.flow.cachedIn(viewModelScope)
    }
    val ratingData = MutableLiveData<ApiResult<ReviewRatingData>>()
    val submitResult = MutableLiveData<ApiResult<SubmitReviewData>>()
    /**
     * The url argument is passed as the loader's productId.
     */
    fun loadStarRatings(url: String, filters: HashMap<String, Int>) = viewModelScope.launch { ReviewRatingDataLoader(this@ReviewsViewModel, url, filters).load() }
    /**
     * The url argument is passed as the loader's reviewId.
     */
    fun submitReview(url: String, params: HashMap<String, Any>) = viewModelScope.launch { ReviewSubmitLoader(this@ReviewsViewModel, url, params).load() }
}
