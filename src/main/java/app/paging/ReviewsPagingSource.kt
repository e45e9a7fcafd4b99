package app.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.base.BaseRepository
import app.data.ApiResult
import app.melririo.android.network.models.reviews.ReviewDataItem
import app.repository.ReviewsRepository
import exceptions.NoInternetException

/**
 * Pages the reviews of query (the reviews URL), 20 per page, writing per_page and page into the
 * caller's filters.
 */
class ReviewsPagingSource(
    private val repository: ReviewsRepository,
    private val query: String,
    private val filters: HashMap<String, Any>
) : PagingSource<Int, ReviewDataItem>() {
    override fun getRefreshKey(state: PagingState<Int, ReviewDataItem>) =
        1

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ReviewDataItem> {
        try {
            val nextPage = params.key ?: 1
            filters["per_page"] = 20
            filters["page"] = nextPage

            when (val result =
                BaseRepository.safeApiCall {
                    repository.getAllReviews(
                        query,
                        filters
                    )
                }) {
                is ApiResult.Success -> {
                    val data = result.value
                    val prevKey = if (nextPage == 1) null else nextPage - 1
                    // A short page ends paging.
                    val nextKey = if (data.isNotEmpty() && data.size >= 20)
                        nextPage + 1
                    else null

                    return LoadResult.Page(
                        ArrayList(data),
                        prevKey,
                        nextKey
                    )
                }

                is ApiResult.Error -> {
                    if (result.isNetworkError && nextPage == 1) {
                        return LoadResult.Error(NoInternetException())
                    }
                    // Paging 3's way of telling the UI that this page has failed
                    return LoadResult.Error(Exception("Please try again later"))
                }
            }
        } catch (e: Exception) {
            return LoadResult.Error(e)
        }
    }
}
