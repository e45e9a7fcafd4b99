package app.viewmodel

import app.base.BaseRepository
import app.repository.InitDataCall

/**
 * Call from the main thread, since the result is assigned through LiveData.value.
 */
suspend fun SplashViewModel.getInitData(dataKey: String) {
    initData.value = BaseRepository.safeApiCall(
            InitDataCall(repository, dataKey)
    )
}
