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
    var searchQuery = ""
    val filters = hashMapOf<String, Any>()
    var sortOrder = ""
    val results = run {
        val config = PagingConfig(pageSize = 20)
        // Runs once per new paging source and reads searchQuery, filters and sortOrder at that
        // moment, so set them before invalidating.
        val pagingSourceFactory = {
            MyOrdersPagingSource(repository, searchQuery, filters, sortOrder, listener)
        }
        val pager = Pager(config, null, pagingSourceFactory)
        // Cached in this view model's scope so all collectors share one loaded stream.
        pager.flow.cachedIn(viewModelScope)
    }
}
