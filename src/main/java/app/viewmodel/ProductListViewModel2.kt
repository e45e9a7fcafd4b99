package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.repository.MyOrdersRepository
import app.listener.EmptyStateListener
import tortavo.MyOrdersPagingSource

class ProductListViewModel2(val repository: MyOrdersRepository) : ViewModel() {
    /**
     * Must be assigned before the first paging source is built, because the factory reads it.
     */
    lateinit var listener: EmptyStateListener
    var apiUrl = ""
    val queryMap = hashMapOf<String, Any>()
    var authToken = ""
    val results = run {
        val config = PagingConfig(pageSize = 20)
        // Runs once per new paging source and reads apiUrl, queryMap and authToken at that
        // moment, so set them before invalidating.
        val pagingSourceFactory = {
            MyOrdersPagingSource(repository, apiUrl, queryMap, authToken, listener)
        }
        val pager = Pager(config, null, pagingSourceFactory)
        // Cached in this view model's scope so all collectors share one loaded stream.
        pager.flow.cachedIn(viewModelScope)
    }
}
