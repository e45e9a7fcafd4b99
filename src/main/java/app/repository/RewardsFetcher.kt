/*
 * Wraps the rewards-and-points request as a suspend function; headers are built anew on each
 * invoke.
 */
package app.repository

import app.melririo.android.network.models.rewards.RewardsData

internal class RewardsFetcher(
    private val repository: RewardsRepository,
    private val path: String,
) : suspend () -> RewardsData {

    override suspend fun invoke() = repository.apiInterface.getRewardsAndPoints(path, repository.buildHeaders())

}
