package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.base.ApiResult
import app.repository.ForgotPasswordRepository
import app.melririo.android.network.models.forgotPassword.ForgotPasswordData

class ForgotPasswordViewModel(
        private val repository: ForgotPasswordRepository
) : ViewModel() {

    /**
     * Keeps the last result, which LiveData delivers again to every newly attached observer.
     */
    val forgotPassword = MutableLiveData<ApiResult<ForgotPasswordData>>()
}
