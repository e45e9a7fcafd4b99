/*
 * Keeps the user profile result as LiveData, which starts with no value; deleteUserCoroutine
 * writes the deletion response into it.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.OrderRepository
import app.melririo.android.network.models.userProfile.UserProfileData
import app.data.ApiResult

class SettingsViewModel(val repository: OrderRepository) : ViewModel() {

    val userProfile: MutableLiveData<ApiResult<UserProfileData>> = MutableLiveData<ApiResult<UserProfileData>>().apply { }
}
