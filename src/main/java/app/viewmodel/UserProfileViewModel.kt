package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.BillingRepository
import app.melririo.android.network.models.userProfile.UserProfileData
import app.result.ApiResult

/**
 * ViewModel holding the result of a billing details update.
 */
class UserProfileViewModel(val repository: BillingRepository) : ViewModel() {
    /**
     * Filled by updateBillingCoroutine; each billing update replaces the previous result.
     */
    val userProfile = MutableLiveData<ApiResult<UserProfileData>>()
}
