/*
 * Loads startup data for the splash screen: init data, settings and default data in two variants,
 * each exposed as a LiveData of ApiResult. Each fetch method launches a coroutine in
 * viewModelScope, and the returned Job can be cancelled. Init data and settings go through
 * extension functions that wrap repository calls in safeApiCall, and default data goes through
 * action objects given this view model.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.ApiResult
import app.repository.SplashRepository
import app.melririo.android.network.models.defaultData.DefaultData
import app.melririo.android.network.models.initData.InitData
import app.melririo.android.network.models.settings.SettingsData
import kotlinx.coroutines.launch

class SplashViewModel(
        val repository: SplashRepository
) : ViewModel() {

    /**
     * There are two holders for the same type. Which of them each default-data fetch fills is
     * decided inside the action objects.
     */
    val defaultData = MutableLiveData<ApiResult<DefaultData>>()
    val defaultDataReload = MutableLiveData<ApiResult<DefaultData>>()
    val settings = MutableLiveData<ApiResult<SettingsData>>()
    val initData = MutableLiveData<ApiResult<InitData>>()

    fun fetchInitData(url: String) = viewModelScope.launch { getInitData(url) }
    fun fetchDefaultDataV2(url: String) = viewModelScope.launch { DefaultDataV2Fetch(this@SplashViewModel, url).fetch() }
    fun fetchDefaultDataV1(url: String) = viewModelScope.launch { DefaultDataV1Fetch(this@SplashViewModel, url).fetch() }
    fun fetchGetAllSettings(url: String) = viewModelScope.launch { getSettings(url) }
}
