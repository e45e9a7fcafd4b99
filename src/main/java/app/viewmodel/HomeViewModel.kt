package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.base.ApiResult
import app.repository.HomeRepository
import app.melririo.android.network.models.asyncDashboard.DashboardData

class HomeViewModel(
        val repository: HomeRepository
) : ViewModel() {

    /**
     * getAsyncDashboard fills this from the main thread.
     */
    val dashboard = MutableLiveData<ApiResult<DashboardData>>()
}
