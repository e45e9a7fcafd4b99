/*
 * Pages the site's page list from getPaginatedPages into PageItem menu entries. Each load writes
 * per_page and page into the caller's queryMap and calls the repository through
 * BaseRepository.safeApiCall. Each successful raw PagesData result is handed to
 * pagesStore.savePages before it is mapped. The store is cleared when the first page fails with a
 * network error.
 */
package tortavo

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.base.BaseRepository
import app.menu.PageItem
import app.data.ApiResult
import app.repository.PageListRepository
import app.melririo.android.network.models.pagesData.PagesData
import app.listener.PagesStore

class PagesPagingSource (
    private val repository : PageListRepository,
    private val apiUrl : String,
    private val queryMap: HashMap<String, Any>,
    private val pagesStore: PagesStore,
) : PagingSource<Int, PageItem>() {
    override fun getRefreshKey(state: PagingState<Int, PageItem>) =
        1

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PageItem> {
        try {
            val nextPage = params.key ?: 1
            queryMap["per_page"] = 20
            queryMap["page"] = nextPage

            when (val result =
                BaseRepository.safeApiCall {
                    repository.getPaginatedPages(
                        apiUrl,
                        queryMap
                    )
                }) {
                is ApiResult.Success -> {
                    val data: PagesData = result.value
                    // Every successful page is passed to the store, not only the first, and this
                    // happens before the items are mapped.
                    pagesStore.savePages(data)
                    val pages = ArrayList<PageItem>()
                    for (page in data) {
                        val menuPageItem = PageItem()
                        // The title is the rendered title, or null when there is no title object.
                        // The numeric id and parent are converted to strings for PageItem.
                        menuPageItem.title = page.title?.rendered
                        menuPageItem.id = page.id.toString()
                        menuPageItem.parentId = page.parent.toString()
                        pages.add(menuPageItem)
                    }
                    // Page 2 with 20 entries gives keys 1 and 3, while fewer than 20 entries
                    // leaves nextKey null and ends paging.
                    val prevKey = if (nextPage == 1) null else nextPage - 1
                    val nextKey = if (data.isNotEmpty() && data.size >= 20)
                        nextPage + 1
                    else null

                    return LoadResult.Page(
                        pages,
                        prevKey,
                        nextKey
                    )
                }

                is ApiResult.Error -> {
                    // Only a network failure on page 1 clears the store. Errors on later pages
                    // leave previously saved pages in place.
                    if(result.isNetworkError) {
                        if(nextPage == 1) {
                            pagesStore.clear()
                        }
                    }
                    // Paging 3's way of telling the UI that this page has failed
                    return LoadResult.Error(Exception("Please try again later"))
                }

                else -> {
                    // Reached for any ApiResult that is neither Success nor Error, and returns the
                    // same generic error.
                    return LoadResult.Error(Exception("Please try again later"))
                }
            }
        } catch (e: Exception) {
            return LoadResult.Error(e)
        }
    }
}
