/*
 * Holds account request results as LiveData and starts registration and profile-edit requests.
 * Each request method launches a coroutine in viewModelScope that hands this view model, the URL
 * and the parameters to an action object and calls its fetch(). The returned Job lets a caller
 * cancel the request, and viewModelScope cancels it when the view model is cleared.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.ApiResult
import app.repository.AdditionalFieldRepository
import app.melririo.android.network.models.authCookies.AuthCookiesData
import app.melririo.android.network.models.login.LoginData
import app.melririo.android.network.models.userProfile.UserProfileData
import kotlinx.coroutines.launch

class AccountViewModel(
        val repository: AdditionalFieldRepository
) : ViewModel() {

    val profile = MutableLiveData<ApiResult<UserProfileData>>()
    val login = MutableLiveData<ApiResult<LoginData>>()
    val authCookies = MutableLiveData<ApiResult<AuthCookiesData>>()
    val userProfileUpdate = MutableLiveData<ApiResult<UserProfileData>>()
    fun registerUser(url: String, params: HashMap<String, Any?>) = viewModelScope.launch { RegisterUserAction(this@AccountViewModel, url, params).fetch() }
    fun editProfile(url: String, token: String, params: HashMap<String, Any?>) = viewModelScope.launch { EditProfileAction(this@AccountViewModel, url, token, params).fetch() }
}
