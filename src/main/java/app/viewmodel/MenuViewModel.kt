/*
 * Drives menu loading: fetchMenuData launches MenuDataCoroutine in viewModelScope, and that
 * coroutine writes the ApiResult into menuResult.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.MenuRepository
import app.melririo.android.network.models.customMenu.CustomMenu
import app.data.ApiResult
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class MenuViewModel(val menuRepository: MenuRepository) : ViewModel() {
    val menuResult = MutableLiveData<ApiResult<CustomMenu>>()
    
    /**
     * The first argument reaches the coroutine as language and the second as authorization.
     */
    fun fetchMenuData(url: String, menuIds: String) = viewModelScope.launch { MenuDataCoroutine(url, menuIds) }
}
