/*
 * Requests rewards and points for the endpoint via safeApiCall and stores the ApiResult in the
 * product details view model's rewardsLiveData.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.getRewardsAndPoints

class PointsAndRewardsFetch(private val owner: ProductDetailsViewModel, private val endpoint: String) {
    suspend fun fetch() {
        val result = owner.rewardsLiveData
        val apiResult = BaseRepository.safeApiCall { owner.repository.getRewardsAndPoints(endpoint) }
        result.value = apiResult
    }
}
