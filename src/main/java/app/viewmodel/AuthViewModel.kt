package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.LoginRepository
import app.melririo.android.network.models.authCookies.AuthCookiesData
import app.melririo.android.network.models.login.LoginData
import app.melririo.android.network.models.login.VerifyUserData
import app.melririo.android.network.models.userProfile.UserProfileData
import app.util.ApiResult
import kotlinx.coroutines.launch

class AuthViewModel(val authRepository: LoginRepository) : ViewModel() {
    val verifyUserResult = MutableLiveData<ApiResult<VerifyUserData>>()
    val loginResult = MutableLiveData<ApiResult<LoginData>>()
    val secondLoginResult = MutableLiveData<ApiResult<LoginData>>()
    val userProfileResult = MutableLiveData<ApiResult<UserProfileData>>()
    val authCookiesResult = MutableLiveData<ApiResult<AuthCookiesData>>()
    
    /**
     * Each call launches a new coroutine, cancelled when the ViewModel is cleared. Calls are not
     * deduplicated, so two taps run two logins at once.
     */
    fun authenticate(email: String, authBody: HashMap<String, String>) {
        viewModelScope.launch {
            PerformLoginCoroutine(email, authBody)
        }
    }
}
