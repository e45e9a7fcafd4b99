/*
 * Sends the same default-data request as the V1 fetch, but publishes on defaultData, so observers
 * of each LiveData see only their own request.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.getDefaultData

class DefaultDataV2Fetch(private val owner: SplashViewModel, private val endpoint: String) {
    suspend fun fetch() {
        val result = owner.defaultData
        val apiResult = BaseRepository.safeApiCall { owner.repository.getDefaultData(endpoint) }
        result.value = apiResult
    }
}
