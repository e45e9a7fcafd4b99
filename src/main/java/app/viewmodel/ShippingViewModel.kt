/*
 * Exposes user-profile and shipping-method results as LiveData and starts shipping work in
 * viewModelScope, so running requests are cancelled when the view model is cleared.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.ApiResult
import app.repository.ShippingRepository
import app.melririo.android.network.models.shipping.ShippingMethodModel
import app.melririo.android.network.models.shipping.ShippingMethodResponse
import app.melririo.android.network.models.userProfile.UserProfileData
import kotlinx.coroutines.launch

class ShippingViewModel(val shippingRepository: ShippingRepository) : ViewModel() {

    val userProfile = MutableLiveData<ApiResult<UserProfileData>>()
    val shippingMethods = MutableLiveData<ApiResult<List<ShippingMethodResponse>>>()

    /**
     * Fire-and-forget: the Job is not returned, so callers cannot await or cancel this request.
     */
    fun setShippingMethod(authKey: String, shippingMethodModel: ShippingMethodModel) {
        viewModelScope.launch {
            shippingMethodsCoroutine(authKey, shippingMethodModel)
        }
    }
    /**
     * Unlike setShippingMethod, this returns the launched Job, letting callers join or cancel the
     * update.
     */
    fun updateShipping(url: String, token: String, params: HashMap<String, Any?>) = viewModelScope.launch { updateShippingCoroutine(url, token, params) }
}
