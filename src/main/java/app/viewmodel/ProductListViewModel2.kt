package app.viewmodel

import androidx.lifecycle.ViewModel
import app.repository.MyOrdersRepository
import app.listener.EmptyStateListener
import tortavo.MyOrdersPagingSource
import app.utils.Logger2
import app.coroutines.CoroutineLauncher
import z3.a1_2
import z3.s2
import z3.v1_2
import z3.w1_2
import z3.x1_2

class ProductListViewModel2(val repository: MyOrdersRepository) : ViewModel() {
    /**
     * Must be assigned before the first paging source is built, because the factory reads it.
     */
    lateinit var listener: EmptyStateListener
    var searchQuery = ""
    val filters = hashMapOf<String, Any>()
    var sortOrder = ""
    val results = run {
        val config = x1_2()
        // Runs once per new paging source and reads searchQuery, filters and sortOrder at that
        // moment, so set them before invalidating.
        val pagingSourceFactory = {
            MyOrdersPagingSource(
                repository = repository,
                searchQuery = searchQuery,
                filters = filters,
                sortOrder = sortOrder,
                listener
            )
        }
        // A suspending factory is used directly, any other one gets wrapped
        val pager = a1_2(
            if (pagingSourceFactory is s2) v1_2(pagingSourceFactory) else w1_2(pagingSourceFactory, null),
            null,
            config
        )
        // Cached in this view model's scope so all collectors share one loaded stream.
        CoroutineLauncher.cachedIn(pager.f, Logger2.getViewModelScope(this))
    }
}
