package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.flow.DataFlow
import app.caching.CoroutineLauncher
import app.repository.ProductListRepository
import app.melririo.android.network.models.defaultData.DefaultData
import app.melririo.android.network.models.filterSort.FilterResponse
import app.listener.TitleBarListener
import app.result.ApiResult
import app.datasource.ProductListPager
import app.util.Logger2
import app.paging.FunctionSource
import app.paging.LambdaSource
import app.paging.Pager
import app.paging.PagingConfig
import app.paging.SourceFactory

class ProductListViewModel(val repository: ProductListRepository) : ViewModel() {
    val filterFlow: DataFlow<Any?>
    var category = ""
    var query = ""
    var sortEnabled = false
    lateinit var listener: TitleBarListener
    var defaultData: DefaultData? = null
    var filterParams = HashMap<String, Any>()
    val filterResult = MutableLiveData<ApiResult<List<FilterResponse>>>()

    /**
     * Builds the paged product list flow and caches it in the view model's scope.
     */
    init {
        val config = PagingConfig()
        // Runs whenever a source is created, reading query, filterParams and sortEnabled at that
        // moment. defaultData must be non-null and listener set by then, or this throws.
        val sourceFactory = {
            ProductListPager(repository, query, filterParams, defaultData!!, listener, sortEnabled)
        }
        // A factory that already is a SourceFactory is used directly; a plain lambda gets wrapped
        val pager = Pager(if (sourceFactory is SourceFactory) FunctionSource(sourceFactory) else LambdaSource(sourceFactory, null), null, config)
        // Collectors share one cached stream tied to this view model's lifetime.
        filterFlow = CoroutineLauncher.cacheIn(pager.flow, Logger2.scopeOf(this))
    }
}
