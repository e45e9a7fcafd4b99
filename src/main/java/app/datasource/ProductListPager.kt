package app.datasource

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.base.BaseRepository
import app.catalog.list.PostItem
import app.data.ApiResult
import app.data.AppDataStore
import app.melririo.android.network.models.asyncDashboard.Value
import app.melririo.android.network.models.defaultData.DefaultData
import app.repository.NewProductsRequest
import app.repository.ProductListRepository
import app.util.ConfigUtils
import exceptions.NoInternetException
import listeners.ProductListListener

/**
 * Pages the products of apiUrl, 20 per page, as list rows; each page's products are also handed to
 * listener.addProducts.
 */
class ProductListPager(
    private val repository: ProductListRepository,
    private val apiUrl: String,
    private val queryMap: HashMap<String, Any>,
    private val defaultData: DefaultData,
    private val listener: ProductListListener,
    private val showRating: Boolean
) : PagingSource<Int, PostItem>() {
    override fun getRefreshKey(state: PagingState<Int, PostItem>) =
        1

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, PostItem> =
        loadProductPage(params, queryMap, defaultData, listener, showRating, true) {
            BaseRepository.safeApiCall(NewProductsRequest(repository, apiUrl, queryMap))
        }
}

/**
 * Loads one page of 20 products (the page and limit go into queryMap) as list rows, with cart
 * buttons when [cartButtons]; the page's products are also handed to listener.addProducts. A short
 * page ends paging.
 */
suspend fun loadProductPage(
    params: PagingSource.LoadParams<Int>,
    queryMap: MutableMap<String, in Int>,
    defaultData: DefaultData,
    listener: ProductListListener,
    showRating: Boolean,
    cartButtons: Boolean,
    request: suspend () -> ApiResult<List<Value>>
): PagingSource.LoadResult<Int, PostItem> {
    try {
        val nextPage = params.key ?: 1
        queryMap["limit"] = 20
        queryMap["page"] = nextPage

        val result = request()
        listener.hideProgress()
        when (result) {
            is ApiResult.Success -> {
                val data = result.value
                listener.addProducts(data)
                val items = data.map { toPostItem(it, defaultData, listener, showRating, cartButtons) }
                val prevKey = if (nextPage == 1) null else nextPage - 1
                val nextKey = if (data.isNotEmpty() && data.size >= 20)
                    nextPage + 1
                else null

                return PagingSource.LoadResult.Page(
                    items,
                    prevKey,
                    nextKey
                )
            }

            is ApiResult.Error -> {
                if (result.isNetworkError && nextPage == 1) {
                    return PagingSource.LoadResult.Error(NoInternetException())
                }
                // Paging 3's way of telling the UI that this page has failed
                return PagingSource.LoadResult.Error(Exception("Please try again later"))
            }
        }
    } catch (e: Exception) {
        return PagingSource.LoadResult.Error(e)
    }
}

/**
 * One product as a list row: prices and stock as ConfigUtils shows them, the cart state from
 * AppDataStore, and the discount badge from the product settings. The cart buttons show where the
 * listener changes the cart (ProductListFragment.onItemSelected) and, as on the product detail, not
 * with disable_login_signup_module at 1.
 */
fun toPostItem(value: Value, defaultData: DefaultData, listener: ProductListListener, showRating: Boolean, cartButtons: Boolean): PostItem {
    val (stockFormat, context) = listener.getStockFormat()
    val (regularPrice, sellingPrice) = ConfigUtils.getDisplayPrices(value, defaultData)
    val (stockText, inStock) = ConfigUtils.getStockDetails(context, value, stockFormat)
    AppDataStore.instance = AppDataStore.instance ?: AppDataStore()
    val cartItems = AppDataStore.instance!!.getCartItems(context).filter { it.id == value.id }
    val productSettings = defaultData.theme?.app_settings?.product_settings
    return PostItem().apply {
        id = value.id.toString()
        description = value.name
        imageUrl = value.images?.firstOrNull()?.src
        // The adapter strikes price through and shows originalPrice as the current price.
        price = regularPrice
        originalPrice = sellingPrice
        this.stockText = stockText ?: ""
        this.inStock = inStock
        rating = value.average_rating ?: ""
        ratingCount = value.rating_count ?: 0
        this.showRating = showRating
        productType = value.type ?: ""
        cartType = if (cartButtons && defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module != 1) 1 else 0
        inCart = cartItems.isNotEmpty()
        cartQuantity = cartItems.sumOf { it.quantity.toIntOrNull() ?: 0 }
        // The badge shows on sale items when enable_discount_badge is 1, e.g. 25.0 gives "25".
        showDiscount = value.on_sale == true && productSettings?.enable_discount_badge == 1
        discountType = productSettings?.show_discount_percentage_bool ?: 0
        discountPercent = (value.ams_product_discount_percentage ?: 0).toString().split(".")[0]
        percentTextColor = productSettings?.discount_badge_text_colour ?: "#ffffff"
        percentColor = productSettings?.discount_badge_bg_colour_object?.app_data?.colors?.firstOrNull()?.hex ?: "#000000"
    }
}
