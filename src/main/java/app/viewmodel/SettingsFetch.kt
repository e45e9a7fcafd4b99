package app.viewmodel

import app.base.BaseRepository
import app.repository.GetAppSettingsCall

/**
 * Runs the app-settings call through safeApiCall and stores the ApiResult in settings.
 */
suspend fun SplashViewModel.getSettings(dataKey: String) {
    settings.value = BaseRepository.safeApiCall(
            GetAppSettingsCall(repository, dataKey)
    )
}
