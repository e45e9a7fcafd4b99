package app.viewmodel

import app.base.BaseRepository
import app.repository.DefaultDataCall

class DefaultDataV1Fetch(private val owner: SplashViewModel, private val endpoint: String) {
    suspend fun fetch() {
        val result = owner.defaultDataReload
        val apiResult = BaseRepository.safeApiCall(DefaultDataCall(owner.repository, endpoint))
        // Fills defaultDataReload, kept apart from defaultData, which the V2 fetch fills; main
        // thread only.
        result.value = apiResult
    }
}
