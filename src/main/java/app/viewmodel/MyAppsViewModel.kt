/*
 * Offers logout together with a paged app list. The Pager builds each AllAppsPagingSource from the
 * repository, appKey and listener, and caches the pages in viewModelScope.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.listener.AllAppsStatusListener
import tortavo.AllAppsPagingSource
import app.repository.MyAppsRepository
import app.melririo.android.network.models.adminLogout.EmptyClass
import app.data.ApiResult

class MyAppsViewModel(
    val logoutRepository: MyAppsRepository,
) : ViewModel() {
    val logoutResult = MutableLiveData<ApiResult<EmptyClass>>()
    
    /**
     * The factory reads this each time it builds a source, so a change applies from the next
     * refresh.
     */
    var appKey = ""
    /**
     * Set this before logoutState is first collected; otherwise building the source throws.
     */
    lateinit var listener: AllAppsStatusListener
    val logoutState = Pager(PagingConfig(pageSize = 20)) {
        AllAppsPagingSource(logoutRepository,appKey,listener)
    }.flow.cachedIn(viewModelScope)
    suspend fun logout() = LogoutCoroutine()
}
