/*
 * Fetches rewards and points data; each invoke builds headers through CartRepository and calls
 * rewardsAndPoints at the given endpoint.
 */
package app.repository

import app.melririo.android.network.models.rewards.RewardsData

class RewardsAndPointsRequest(
    private val repository: CartRepository,
    private val endpoint: String
) : suspend () -> RewardsData {
    override suspend fun invoke(): RewardsData {
        val headers = repository.buildHeaders()
        return repository.apiInterface.rewardsAndPoints(endpoint, headers)
    }
}
