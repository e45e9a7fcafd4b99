/*
 * Requests the effective rewards discount for a path and model, and publishes the wrapped result
 * to RewardsViewModel.rewardDiscounts.
 */
package app.viewmodel

import app.base.BaseRepository
import app.melririo.android.network.models.rewards.EffectiveRewardsDiscountModel

class EffectiveDiscountLoader(
    private val viewModel: RewardsViewModel,
    private val path: String,
    private val model: EffectiveRewardsDiscountModel
) {
    suspend fun load() {
        viewModel.rewardDiscounts.value =
            BaseRepository.safeApiCall { viewModel.repository.getEffectiveDiscount(path, model) }
    }
}
