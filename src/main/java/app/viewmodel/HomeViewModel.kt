package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.ApiResult
import app.repository.HomeRepository
import app.melririo.android.network.models.asyncDashboard.DashboardData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Loads the dashboard and exposes the ApiResult through dashboard.
 */
class HomeViewModel(
        val repository: HomeRepository
) : ViewModel() {

    val dashboard = MutableLiveData<ApiResult<DashboardData>>()
    /**
     * The URL is passed as getAsyncDashboard's dataKey, and the result is set on the main thread
     * that viewModelScope uses.
     */
    fun fetchDashboard(url: String) = viewModelScope.launch { getAsyncDashboard(url) }
}
