package app.viewmodel

import app.base.BaseRepository
import app.repository.GetAsyncDashboardCall

/**
 * Runs the dashboard call through BaseRepository.safeApiCall and stores the returned ApiResult in
 * dashboard.
 */
suspend fun HomeViewModel.getAsyncDashboard(dataKey: String) {
    dashboard.value = BaseRepository.safeApiCall(
            GetAsyncDashboardCall(repository, dataKey)
    )
}
