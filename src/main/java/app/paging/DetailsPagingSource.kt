package app.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.base.BaseRepository
import app.data.ApiResult
import app.repository.DetailsRepository
import app.repository.RelatedPostsFetcher
import exceptions.NoInternetException

/**
 * Pages the posts related to the post whose id is page, 20 per page, leaving that post out
 * (the "exclude" query).
 */
class DetailsPagingSource(
    private val repository: DetailsRepository,
    private val query: String,
    private val params: HashMap<String, Any>,
    private val page: Int
) : PagingSource<Int, Any>() {
    override fun getRefreshKey(state: PagingState<Int, Any>) =
        1

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        try {
            val nextPage = params.key ?: 1
            this.params["per_page"] = 20
            this.params["page"] = nextPage
            this.params["exclude"] = page

            when (val result =
                BaseRepository.safeApiCall(RelatedPostsFetcher(repository, query, this.params))) {
                is ApiResult.Success -> {
                    val data = result.value
                    val prevKey = if (nextPage == 1) null else nextPage - 1
                    // A short page ends paging.
                    val nextKey = if (data.isNotEmpty() && data.size >= 20)
                        nextPage + 1
                    else null

                    return LoadResult.Page(
                        ArrayList<Any>(data),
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
