package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.repository.ProductListRepository
import app.melririo.android.network.models.asyncDashboard.Value
import app.melririo.android.network.models.defaultData.DefaultData
import app.melririo.android.network.models.filterSort.FilterResponse
import app.catalog.list.PostItem
import listeners.ProductListListener
import app.data.ApiResult
import app.datasource.ProductListPager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class ProductListViewModel(val repository: ProductListRepository) : ViewModel() {
    val filterFlow: Flow<PagingData<PostItem>>
    var category = ""
    var query = ""
    var showRating = false
    lateinit var listener: ProductListListener
    var defaultData: DefaultData? = null
    var filterParams = HashMap<String, Any>()
    val filterResult = MutableLiveData<ApiResult<List<FilterResponse>>>()

    /**
     * Builds the paged product list flow and caches it in the view model's scope.
     */
    init {
        val config = PagingConfig(pageSize = 20)
        // Runs whenever a source is created, reading query, filterParams and showRating at that
        // moment. defaultData must be non-null and listener set by then, or this throws.
        val sourceFactory = {
            ProductListPager(repository, query, filterParams, defaultData!!, listener, showRating)
        }
        val pager = Pager(config, null, sourceFactory)
        // Collectors share one cached stream tied to this view model's lifetime.
        filterFlow = pager.flow.cachedIn(viewModelScope)
    }
    fun loadFilterUrl(url: String) = viewModelScope.launch { filterListCoroutine(this@ProductListViewModel, url) }
}
