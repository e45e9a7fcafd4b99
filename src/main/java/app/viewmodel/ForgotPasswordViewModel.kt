package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.ApiResult
import app.repository.ForgotPasswordRepository
import app.melririo.android.network.models.forgotPassword.ForgotPasswordData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Keeps the result of a password-reset request in forgotPassword for observers.
 */
class ForgotPasswordViewModel(
        val repository: ForgotPasswordRepository
) : ViewModel() {

    val forgotPassword = MutableLiveData<ApiResult<ForgotPasswordData>>()
    /**
     * Launches in viewModelScope, which cancels the request when the view model is cleared, and
     * passes this view model to the action so that it can report a result.
     */
    fun sendResetLink(url: String, email: String) = viewModelScope.launch { ForgotPasswordAction(this@ForgotPasswordViewModel, url, email).fetch() }
}
