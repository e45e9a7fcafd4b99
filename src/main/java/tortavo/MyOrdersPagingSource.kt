/*
 * Pages the results of getOrderDetails for the Paging library, sending the token along with the
 * caller's queryMap. Each load mutates that map with per_page and page. Besides building pages, it
 * reports through EmptyStateListener whether the list should show its empty state. A first-page
 * network error becomes a NoInternetException, which is distinct from the generic error returned
 * for other failures.
 */
package tortavo

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.base.BaseRepository
import app.data.ApiResult
import exceptions.NoInternetException
import app.repository.MyOrdersRepository
import app.listener.EmptyStateListener

class MyOrdersPagingSource (
    private val repository: MyOrdersRepository,
    private val apiUrl: String,
   private val queryMap: HashMap<String, Any>,
   private val token : String,
   private val emptyState : EmptyStateListener
) : PagingSource<Int, Any>() {
    override fun getRefreshKey(state: PagingState<Int, Any>) =
        1

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        try {
            val nextPage = params.key ?: 1
            queryMap["per_page"] = 20
            queryMap["page"] = nextPage

            when (val result =
                BaseRepository.safeApiCall {
                    repository.getOrderDetails(
                        apiUrl,
                        token,
                        queryMap
                    )
                }) {
                is ApiResult.Success -> {
                    val data: List<Any> = result.value
                    // The flag is set only when the first page comes back empty.
                    if(data.isNullOrEmpty() && nextPage == 1) {
                        emptyState.setEmptyState(true)
                    } else {
                        emptyState.setEmptyState(false)
                    }
                    val allPosts = ArrayList(data)
                    // The keys follow the same 20-item size as the request. Page 1 with 20 orders
                    // gives keys null and 2, and page 1 with 5 orders gives null and null.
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
                    // A failure sets the empty state only on the first page.
                    if (nextPage == 1) {
                        emptyState.setEmptyState(true)
                    }
                    // Only a network error on page 1 becomes a NoInternetException. Non-network
                    // errors, and any error on a later page, return the generic message, and for
                    // later pages the empty flag keeps whatever value earlier loads set.
                    if(result.isNetworkError && nextPage == 1) {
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
