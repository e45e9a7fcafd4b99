/*
 * loadCustomApiData launches customApiDataCoroutine in viewModelScope, whose main dispatcher lets
 * the coroutine set customApiResult directly. Observers then receive the wrapped web view data.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.WebviewRepository
import app.melririo.android.network.models.customApi.webview.CustomApiWebview
import app.data.ApiResult
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * ViewModel holding the custom API web view data.
 */
class CustomApiWebViewModel(val repository: WebviewRepository) : ViewModel() {
    /**
     * Starts with no value, so observers get nothing until the first load finishes.
     */
    val customApiResult = MutableLiveData<ApiResult<CustomApiWebview>>()
    fun loadCustomApiData(url: String) = viewModelScope.launch { customApiDataCoroutine(this@CustomApiWebViewModel, url) }
}
