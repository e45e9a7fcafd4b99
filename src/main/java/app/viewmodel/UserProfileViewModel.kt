/*
 * updateBilling launches updateBillingCoroutine in viewModelScope, and that coroutine writes the
 * billing update response into userProfile. The job is cancelled when the view model is cleared.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.BillingRepository
import app.melririo.android.network.models.userProfile.UserProfileData
import app.data.ApiResult
import kotlinx.coroutines.launch

/**
 * ViewModel holding the result of a billing details update.
 */
class UserProfileViewModel(val repository: BillingRepository) : ViewModel() {
    val userProfile = MutableLiveData<ApiResult<UserProfileData>>()
    /**
     * url and token are forwarded as the billing id and billing token.
     */
    fun updateBilling(url: String, token: String, params: HashMap<String, Any>) = viewModelScope.launch { updateBillingCoroutine(this@UserProfileViewModel, url, token, params) }
}
