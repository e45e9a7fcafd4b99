package app.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.base.BaseRepository
import app.catalog.list.PostItem
import app.data.ApiResult
import app.datasource.toPostItem
import app.melririo.android.network.models.defaultData.DefaultData
import app.repository.GetNewProductsCall
import app.repository.ProductDetailsRepository
import exceptions.NoInternetException
import listeners.ProductListListener

/**
 * Pages the related products of apiUrl, 20 per page, as list rows; each page's products are also
 * handed to listener.addProducts.
 */
class ProductDetailsPagingSource(
    private val repository: ProductDetailsRepository,
    private val apiUrl: String,
    private val queryMap: HashMap<String, Any?>,
    private val defaultData: DefaultData,
    private val listener: ProductListListener
) : PagingSource<Int, PostItem>() {
    override fun getRefreshKey(state: PagingState<Int, PostItem>) =
        1

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PostItem> {
        try {
            val nextPage = params.key ?: 1
            queryMap["limit"] = 20
            queryMap["page"] = nextPage

            val result = BaseRepository.safeApiCall(GetNewProductsCall(repository, apiUrl, queryMap))
            listener.hideProgress()
            when (result) {
                is ApiResult.Success -> {
                    val data = result.value
                    listener.addProducts(data)
                    val items = data.map { toPostItem(it, defaultData, listener, false) }
                    val prevKey = if (nextPage == 1) null else nextPage - 1
                    // A short page ends paging.
                    val nextKey = if (data.isNotEmpty() && data.size >= 20)
                        nextPage + 1
                    else null

                    return LoadResult.Page(
                        items,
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
