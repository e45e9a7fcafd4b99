/*
 * Backs a product details screen by holding the current product, its variation data and several
 * request results as LiveData. Variation selection works on product.attributes:
 * getVariationAttributes strips non-variation attributes from that list, and checkAttributes uses
 * what remains to check that every attribute has a chosen value. filterVariationsJob turns the
 * variation list into maps in selectedList for matching. pagingFlow builds its paging source from
 * currentOption, selections, defaultData and listener, so those must be set before the pager
 * loads.
 */
package app.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.data.ApiResult
import listeners.ProductListListener
import app.paging.ProductDetailsPagingSource
import app.repository.ProductDetailsRepository
import app.melririo.android.R
import app.melririo.android.network.models.asyncDashboard.Attribute
import app.melririo.android.network.models.asyncDashboard.Value
import app.melririo.android.network.models.defaultData.DefaultData
import app.melririo.android.network.models.reviews.ReviewData
import app.melririo.android.network.models.rewards.RewardsData
import app.melririo.android.network.models.variations.VariationsData
import kotlinx.coroutines.launch

class ProductDetailsViewModel(
        val repository: ProductDetailsRepository
) : ViewModel() {

    /**
     * Must be assigned before checkAttributes or getVariationAttributes run, and
     * isProductInitialized can check this first.
     */
    lateinit var product: Value
    var selectedOption: String? = null
    /**
     * Must be non-null by the time the pager creates a paging source, because the factory uses
     * defaultData!!.
     */
    var defaultData: DefaultData? = null

    lateinit var listener: ProductListListener

    val productLiveData = MutableLiveData<ApiResult<Value>>()
    val variationsLiveData = MutableLiveData<ApiResult<VariationsData>>()
    val relatedProductsLiveData = MutableLiveData<ApiResult<ArrayList<Value>>>()
    val reviewsLiveData = MutableLiveData<ApiResult<ReviewData>>()
    val rewardsLiveData = MutableLiveData<ApiResult<RewardsData>>()

    /**
     * Read each time the factory creates a paging source, so a later source gets the values
     * current at that point.
     */
    var currentOption = ""
    var selections: HashMap<String, Any?> = hashMapOf()

    // The paging source is created lazily, once the pager starts loading
    val pagingFlow = Pager(PagingConfig(pageSize = 10)) {
        // Throws if defaultData is still null or listener has not been assigned when loading
        // starts.
        ProductDetailsPagingSource(
                repository, currentOption, selections, defaultData!!, listener
        )
    }.flow
            .cachedIn(viewModelScope)

    /**
     * Returns (all chosen, name of first unchosen attribute, name-to-value pairs). For example,
     * Color="Red" and Size empty gives (false, "Size", empty list), and the Color pair is dropped.
     */
    fun checkAttributes(context: Context): Triple<Boolean, String, ArrayList<Pair<String, String>>> {
        val list = arrayListOf<Pair<String, String>>()
        for (attr in getVariationAttributes()) {
            // A value that matches the choose_option_ string, ignoring case, counts as unchosen,
            // as does null or empty.
            if (attr.defaultSelectedValue.equals(context.getString(R.string.choose_option_), true)
                    || attr.defaultSelectedValue.isNullOrEmpty()) {
                return Triple(false, attr.name.toString(), arrayListOf())
            }
            list.add(Pair(attr.name.toString(), attr.defaultSelectedValue!!))
        }
        return Triple(true, "", list)
    }

    val selectedList = arrayListOf<HashMap<String, Any>>()
    val attributePairs: ArrayList<Pair<String, String>> = arrayListOf()

    // Removes non-variation attributes from the product in place
    fun getVariationAttributes(): ArrayList<Attribute> {
        // This is the product's own list, so removals change product.attributes.
        val attr = product.attributes
        if (!attr.isNullOrEmpty()) {
            var count = 0
            // After a removal the next element shifts into the same index, so count is not
            // advanced. For example, [A false, B false, C true] removes A, then B, then keeps C.
            // An attribute whose variation is null is kept.
            while (count < attr.size) {
                if (attr[count].variation == false) {
                    attr.remove(attr[count])
                    continue
                }
                count++
            }
        }
        // When there are no attributes, a new empty list is returned rather than the product's
        // list.
        if (attr.isNullOrEmpty()) {
            return arrayListOf()
        }
        return attr
    }
    /**
     * Reading product before assignment would throw, so callers can test it with this method
     * first.
     */
    fun isProductInitialized() = ::product.isInitialized

    /**
     * Fills selectedList with one map per variation (attribute name to option, plus "ID" to the
     * variation id), then runs onReady.
     */
    fun filterVariationsJob(product: Value, variations: List<Value>, onReady: () -> Unit) = viewModelScope.launch {
        // Clearing first stops repeated calls from adding duplicates.
        selectedList.clear()
        for (variation in variations) {
            val map = hashMapOf<String, Any>()
            // A variation with id 42 and Color=Red gives {"Color": "Red", "ID": 42}. A null option
            // becomes "", and a null name becomes the key "null".
            variation.attributes?.forEach { map[it.name.toString()] = it.option ?: "" }
            // Set after the attributes, so it replaces any attribute that is literally named "ID".
            map["ID"] = variation.id
            selectedList.add(map)
        }
        onReady()
    }
    fun productDetailsFetch(url: String) = viewModelScope.launch { ProductDetailsFetch(this@ProductDetailsViewModel, url).fetch() }
    fun productVariationsFetch(url: String) = viewModelScope.launch { getProductVariations(url) }
    fun relatedProductsFetch(url: String) = viewModelScope.launch { getRelatedProducts(url) }
    fun productReviewsFetch(url: String, params: HashMap<String, Any>) = viewModelScope.launch { ProductReviewsFetch(this@ProductDetailsViewModel, url, params).fetch() }
    fun pointsAndRewardsFetch(url: String) = viewModelScope.launch { PointsAndRewardsFetch(this@ProductDetailsViewModel, url).fetch() }
}
