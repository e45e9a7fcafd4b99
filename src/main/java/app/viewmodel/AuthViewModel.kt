/*
 * Exposes sign-in, registration, user verification, auth cookies and profile loading to the UI.
 * Each public method starts a coroutine in viewModelScope and passes this view model, with its own
 * arguments, to a top-level helper such as performLoginCoroutine. Observers read the ApiResult
 * values from the public MutableLiveData fields, one field per response type. A request still
 * running when the view model is cleared is cancelled with the scope.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.LoginRepository
import app.melririo.android.network.models.authCookies.AuthCookiesData
import app.melririo.android.network.models.login.LoginData
import app.melririo.android.network.models.login.VerifyUserData
import app.melririo.android.network.models.userProfile.UserProfileData
import app.data.ApiResult
import kotlinx.coroutines.launch

class AuthViewModel(val authRepository: LoginRepository) : ViewModel() {
    val verifyUserResult = MutableLiveData<ApiResult<VerifyUserData>>()
    val loginResult = MutableLiveData<ApiResult<LoginData>>()
    val secondLoginResult = MutableLiveData<ApiResult<LoginData>>()
    val userProfileResult = MutableLiveData<ApiResult<UserProfileData>>()
    val authCookiesResult = MutableLiveData<ApiResult<AuthCookiesData>>()
    
    /**
     * Unlike the one-line methods below, authenticate returns Unit rather than the launched Job,
     * so a caller cannot cancel or join this request.
     */
    fun authenticate(email: String, authBody: HashMap<String, String>) {
        viewModelScope.launch {
            performLoginCoroutine(this@AuthViewModel, email, authBody)
        }
    }
    /**
     * Each of these returns the Job from launch, so a caller can cancel or await one request; the
     * arguments reach the helper unchanged and in order.
     */
    fun registerUser(url: String, email: String, password: String) = viewModelScope.launch { registerUserCoroutine(this@AuthViewModel, url, email, password) }
    fun verifyUser(url: String, email: String) = viewModelScope.launch { verifyUserCoroutine(this@AuthViewModel, url, email) }
    fun getAuthCookies(url: String, token: String) = viewModelScope.launch { userAuthCookiesCoroutine(this@AuthViewModel, url, token) }
    fun getUserProfile(url: String, token: String) = viewModelScope.launch { userProfileCoroutine(this@AuthViewModel, url, token) }
}
