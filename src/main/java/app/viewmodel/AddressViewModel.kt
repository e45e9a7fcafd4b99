package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.base.ApiResult
import app.repository.AddressRepository
import app.melririo.android.network.models.checkoutFields.CheckoutFieldData
import app.melririo.android.network.models.userProfile.UserProfileData

class AddressViewModel(
        val repository: AddressRepository
) : ViewModel() {

    val checkoutFields = MutableLiveData<ApiResult<CheckoutFieldData>>()
    /**
     * getUserProfile sets this back to null after each result, so observers must ignore null.
     */
    val userProfile = MutableLiveData<ApiResult<UserProfileData>>()
}
