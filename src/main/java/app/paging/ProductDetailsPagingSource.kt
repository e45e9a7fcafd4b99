package app.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.base.BaseRepository
import app.catalog.list.PostItem
import app.datasource.loadProductPage
import app.melririo.android.network.models.defaultData.DefaultData
import app.repository.GetNewProductsCall
import app.repository.ProductDetailsRepository
import listeners.ProductListListener

/**
 * Pages the related products of apiUrl, 20 per page, as list rows without cart buttons (the detail's
 * onItemSelected changes no cart); each page's products are also handed to listener.addProducts.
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

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PostItem> =
        loadProductPage(params, queryMap, defaultData, listener, false, false) {
            BaseRepository.safeApiCall(GetNewProductsCall(repository, apiUrl, queryMap))
        }
}
