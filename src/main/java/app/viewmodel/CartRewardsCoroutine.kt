/*
 * Loads rewards and points with the token through safeApiCall and stores the ApiResult in rewards.
 */
package app.viewmodel

import app.base.BaseRepository.Companion.safeApiCall
import app.repository.RewardsAndPointsRequest

suspend fun CartViewModel.CartRewardsCoroutine(token: String) {
    rewards.value = safeApiCall(
        RewardsAndPointsRequest(cartRepository, token)
    )
}
