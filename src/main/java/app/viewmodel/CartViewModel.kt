/*
 * Holds cart data for the UI: each fetch method launches an extension coroutine in viewModelScope,
 * and that coroutine writes the country or rewards ApiResult into the matching LiveData field.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.CartRepository
import app.melririo.android.network.models.countries.CountryData
import app.melririo.android.network.models.rewards.RewardsData
import app.data.ApiResult
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class CartViewModel(val cartRepository: CartRepository) : ViewModel() {
    val countries: MutableLiveData<ApiResult<CountryData>> = MutableLiveData()
    private val rewardProvider: MutableLiveData<String> = MutableLiveData()
    val rewards: MutableLiveData<ApiResult<RewardsData>> = MutableLiveData()
    /**
     * Each fetch returns the Job from launch; its string argument reaches the coroutine as the
     * token.
     */
    fun fetchCartRewards(url: String) = viewModelScope.launch { CartRewardsCoroutine(url) }
    fun fetchCountryData(url: String) = viewModelScope.launch { CartCountryDataCoroutine(url) }
}
