/*
 * Pages PostsDataItem records for the Paging library. It passes a PostListFetcher, built from the
 * repository, the URL and the caller's queryMap, to BaseRepository.safeApiCall. Each load first
 * writes per_page and page into that shared map, and only then builds the fetcher with it. A
 * network error on the first page becomes a NoInternetException, and other failures become a
 * generic error.
 */
package tortavo

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.base.BaseRepository
import app.data.ApiResult
import exceptions.NoInternetException
import app.repository.PostListFetcher
import app.repository.UserRepository
import app.melririo.android.network.models.postsData.PostsDataItem

class PostPagingSource (
    private val repository : UserRepository,
    private val apiUrl : String,
    private val queryMap: HashMap<String, Any>
) : PagingSource<Int, PostsDataItem>() {
    /**
     * Refresh always reloads from page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, PostsDataItem>) =
        1

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PostsDataItem> {
        try {
            val nextPage = params.key ?: 1
            queryMap["per_page"] = 20
            queryMap["page"] = nextPage

            when (val result =
                BaseRepository.safeApiCall(
                    PostListFetcher(
                        repository,
                        apiUrl,
                        queryMap
                    )
                )) {
                is ApiResult.Success -> {
                    val data = result.value
                    val allPosts = ArrayList(data)

                    val prevKey = if (nextPage == 1) null else nextPage - 1
                    // Page 4 with 20 items gives keys 3 and 5, while page 4 with 19 items gives 3
                    // and null.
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
                    // Network errors on later pages fall through to the generic message, so only
                    // the initial load reports NoInternetException.
                    if(result.isNetworkError && nextPage == 1) {
                        return LoadResult.Error(NoInternetException())
                    }
                    // Paging 3's way of telling the UI that this page has failed
                    return LoadResult.Error(Exception("Please try again later"))
                }
            }
        } catch (e: Exception) {
            // Exceptions from building the fetcher or the page come back as LoadResult.Error
            // rather than being thrown.
            return LoadResult.Error(e)
        }
    }
}
