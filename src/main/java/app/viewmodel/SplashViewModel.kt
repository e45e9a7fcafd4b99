package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.base.ApiResult
import app.repository.SplashRepository
import app.melririo.android.network.models.defaultData.DefaultData
import app.melririo.android.network.models.initData.InitData
import app.melririo.android.network.models.settings.SettingsData

class SplashViewModel(
        val repository: SplashRepository
) : ViewModel() {

    val defaultData = MutableLiveData<ApiResult<DefaultData>>()
    /**
     * Kept separate from defaultData, so observers of one never receive results posted to the
     * other.
     */
    val defaultDataReload = MutableLiveData<ApiResult<DefaultData>>()
    val settings = MutableLiveData<ApiResult<SettingsData>>()
    val initData = MutableLiveData<ApiResult<InitData>>()
}
