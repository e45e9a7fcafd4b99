/*
 * Backs the profile screens. Each public method launches one extension coroutine in
 * viewModelScope, and that coroutine writes its ApiResult into the matching LiveData field, so a
 * screen calls a method and then observes the field. Because the coroutines set LiveData values
 * directly, they rely on the main-thread dispatcher that viewModelScope uses. A request still
 * running when the view model is cleared is cancelled.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.ProfileRepository
import app.melririo.android.network.models.changePassword.ChangePasswordData
import app.melririo.android.network.models.countries.CountryData
import app.melririo.android.network.models.userProfile.UserProfileData
import app.data.ApiResult
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class ProfileViewModel(val profileRepository: ProfileRepository) : ViewModel() {
    val userProfileResult = MutableLiveData<ApiResult<UserProfileData>>()
    
    val changePasswordResult = MutableLiveData<ApiResult<ChangePasswordData>>()
    
    val editProfileResult = MutableLiveData<ApiResult<UserProfileData>>()
    
    val countriesResult = MutableLiveData<ApiResult<CountryData>>()

    /**
     * Each method returns the launched Job, so a caller can cancel or await that one request; the
     * arguments are passed on in order.
     */
    fun changePassword(url: String, token: String, params: HashMap<String, String>) = viewModelScope.launch { ChangePasswordCoroutine(url, token, params) }
    fun editProfile(url: String, token: String, params: HashMap<String, Any?>) = viewModelScope.launch { EditProfileCoroutine(url, token, params) }
    fun fetchCountries(url: String) = viewModelScope.launch { ProfileCountryDataCoroutine(url) }
    fun fetchUserProfile(url: String, token: String) = viewModelScope.launch { UserProfileCoroutine2(url, token) }
}
