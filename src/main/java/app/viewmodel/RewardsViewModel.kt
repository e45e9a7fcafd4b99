package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.RewardsRepository
import app.melririo.android.network.models.rewards.RewardDiscountModel
import app.melririo.android.network.models.rewards.RewardsData
import app.network.ApiResult

/**
 * Both fields start with no value, so observers get nothing until a result is first assigned.
 */
class RewardsViewModel(val repository: RewardsRepository) : ViewModel() {
    val rewards = MutableLiveData<ApiResult<RewardsData>>()
    val rewardDiscounts = MutableLiveData<ApiResult<List<RewardDiscountModel>>>()
}
