package app.viewmodel

import app.base.BaseRepository
import app.repository.getInitData

/**
 * Wraps the repository's getInitData call in safeApiCall and stores the ApiResult in initData.
 */
suspend fun SplashViewModel.getInitData(dataKey: String) {
    initData.value = BaseRepository.safeApiCall(
            { repository.getInitData(dataKey) }
    )
}
