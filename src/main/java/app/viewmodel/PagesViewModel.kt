package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.PageListRepository
import app.melririo.android.network.models.pagesData.PagesData
import app.listener.PagesStore
import app.network.ApiResult
import tortavo.PagesPagingSource
import app.utils.Logger2
import app.coroutines.CoroutineLauncher
import z3.a1_2
import z3.s2
import z3.v1_2
import z3.w1_2
import z3.x1_2

class PagesViewModel(val repository: PageListRepository) : ViewModel() {
    /**
     * lateinit, so it must be assigned before the factory below first builds a source.
     */
    lateinit var listener: PagesStore
    val pages = MutableLiveData<ApiResult<PagesData>>()
    var query = ""
    var filters = hashMapOf<String, Any>()
    val pagesFlow = run {
        val config = x1_2()
        // Reads query, filters and listener when each source is created, not when the view model
        // is.
        val pagingSourceFactory = {
            PagesPagingSource(
                repository = repository,
                query = query,
                filters = filters,
                listener
            )
        }
        // A suspending factory is used directly, any other one gets wrapped
        val pager = a1_2(
            if (pagingSourceFactory is s2) v1_2(pagingSourceFactory) else w1_2(pagingSourceFactory, null),
            null,
            config
        )
        // Cached in this view model's scope so every collector shares one stream.
        CoroutineLauncher.cachedIn(pager.f, Logger2.getViewModelScope(this))
    }
}
