/*
 * Holds rewards data and reward discounts as LiveData of ApiResult, both initially without a
 * value. Each load function launches a coroutine in viewModelScope. That coroutine builds a loader
 * from this view model and the request data, then awaits its load().
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.RewardsRepository
import app.melririo.android.network.models.rewards.EffectiveRewardsDiscountModel
import app.melririo.android.network.models.rewards.RewardDiscountModel
import app.melririo.android.network.models.rewards.RewardsData
import app.data.ApiResult
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class RewardsViewModel(val repository: RewardsRepository) : ViewModel() {
    val rewards = MutableLiveData<ApiResult<RewardsData>>()
    val rewardDiscounts = MutableLiveData<ApiResult<List<RewardDiscountModel>>>()
    fun loadRewards(url: String) = viewModelScope.launch { PointsAndRewardsLoader(this@RewardsViewModel, url).load() }
    fun loadEffectiveDiscount(url: String, model: EffectiveRewardsDiscountModel) = viewModelScope.launch { EffectiveDiscountLoader(this@RewardsViewModel, url, model).load() }
}
