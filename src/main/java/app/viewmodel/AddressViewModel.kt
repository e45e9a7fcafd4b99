/*
 * Starts a user-profile request and holds its result in userProfile, while checkoutFields holds
 * checkout-field results for observers.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.ApiResult
import app.repository.AddressRepository
import app.melririo.android.network.models.checkoutFields.CheckoutFieldData
import app.melririo.android.network.models.userProfile.UserProfileData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class AddressViewModel(
        val repository: AddressRepository
) : ViewModel() {

    val checkoutFields = MutableLiveData<ApiResult<CheckoutFieldData>>()
    val userProfile = MutableLiveData<ApiResult<UserProfileData>>()
    /**
     * The fetch goes through getUserProfile, which sets userProfile to the call's result and then
     * sets it back to null, so observers must accept a null value.
     */
    fun userProfileFetch(url: String, token: String) = viewModelScope.launch { getUserProfile(url, token) }
}
