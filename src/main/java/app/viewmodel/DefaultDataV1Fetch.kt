/*
 * Fetches default data for the given endpoint inside safeApiCall and writes the ApiResult to the
 * splash view model's defaultDataReload LiveData.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.getDefaultData

class DefaultDataV1Fetch(private val owner: SplashViewModel, private val endpoint: String) {
    suspend fun fetch() {
        val result = owner.defaultDataReload
        val apiResult = BaseRepository.safeApiCall { owner.repository.getDefaultData(endpoint) }
        result.value = apiResult
    }
}
