/*
 * Fetches points and rewards for a path through a RewardsFetcher object and stores the wrapped
 * result in RewardsViewModel.rewards.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.RewardsFetcher

class PointsAndRewardsLoader(
    private val viewModel: RewardsViewModel,
    val path: String
) {
    suspend fun load() {
        viewModel.rewards.value =
            BaseRepository.safeApiCall(
                RewardsFetcher(
                    repository = viewModel.repository,
                    path = path
                )
            )
    }
}
