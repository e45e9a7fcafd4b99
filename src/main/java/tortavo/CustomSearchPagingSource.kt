/*
 * Serves pages of untyped search results from the given API URL for the Paging library. Each load
 * writes per_page and page into the caller-supplied queryMap, so that map is mutated and keeps the
 * last requested page. It then runs fetchCustomSearchData through BaseRepository.safeApiCall and
 * turns the ApiResult into either a page or an error.
 */
package tortavo

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.data.ApiResult
import app.repository.CustomSearchRepository
import app.base.BaseRepository

class CustomSearchPagingSource (
    private val repository : CustomSearchRepository,
    private val apiUrl : String,
    private val queryMap: HashMap<String, Any>
) : PagingSource<Int, Any>() {
    /**
     * Refreshes always start again from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, Any>) =
        1

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        try {
            val nextPage = params.key ?: 1
            queryMap["per_page"] = 20
            queryMap["page"] = nextPage

            when (val result =
                BaseRepository.safeApiCall {
                    repository.fetchCustomSearchData(
                        apiUrl,
                        queryMap
                    )
                }) {
                is ApiResult.Success -> {
                    val data: List<Any> = result.value
                    val allPosts = ArrayList(data)

                    // prevKey is null only on page 1. nextKey is the next page only when a full
                    // 20-item page came back, so page 2 with 20 items yields keys 1 and 3, and
                    // with 12 items yields 1 and null.
                    val prevKey = if (nextPage == 1) null else nextPage - 1
                    val nextKey = if (data.isNotEmpty() && data.size >= 20)
                        nextPage + 1
                    else null

                    return LoadResult.Page(
                        allPosts,
                        prevKey,
                        nextKey
                    )
                }

                is ApiResult.Error -> {
                    // Paging 3's way of telling the UI that this page has failed
                    return LoadResult.Error(Exception("Please try again later"))
                }
            }
        } catch (e: Exception) {
            // Any exception escaping the block is returned as LoadResult.Error instead of being
            // thrown to the Paging library.
            return LoadResult.Error(e)
        }
    }
}
