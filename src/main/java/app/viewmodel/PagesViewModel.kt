/*
 * Exposes a paged stream of pages built from the current query and filters, cached in
 * viewModelScope.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.repository.PageListRepository
import app.melririo.android.network.models.pagesData.PagesData
import app.listener.PagesStore
import app.data.ApiResult
import tortavo.PagesPagingSource

class PagesViewModel(val repository: PageListRepository) : ViewModel() {
    /**
     * Must be assigned before pagesFlow is first collected, because the paging source factory
     * reads it and an unset lateinit throws.
     */
    lateinit var listener: PagesStore
    val pages = MutableLiveData<ApiResult<PagesData>>()
    var query = ""
    var filters = hashMapOf<String, Any>()
    val pagesFlow = run {
        val config = PagingConfig(pageSize = 20)
        // Runs once for each new paging source and reads query and filters at that moment, so
        // update them and then invalidate or refresh to reload.
        val pagingSourceFactory = {
            PagesPagingSource(repository, query, filters, listener)
        }
        val pager = Pager(config, null, pagingSourceFactory)
        pager.flow.cachedIn(viewModelScope)
    }
}
