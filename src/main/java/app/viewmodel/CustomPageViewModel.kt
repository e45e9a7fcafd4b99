/*
 * Exposes the custom page list and blog categories as LiveData, each filled by its own loader
 * launched in viewModelScope.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.CustomPageRepository
import app.melririo.android.network.models.customApi.pages.CustomPageList
import app.data.ApiResult
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class CustomPageViewModel(val repository: CustomPageRepository) : ViewModel() {
    val pageList = MutableLiveData<ApiResult<CustomPageList>>()
    /**
     * Typed as a CustomPageList result, so observers receive page-list models through this field.
     */
    val blogCategories = MutableLiveData<ApiResult<CustomPageList>>()
    fun pageList(url: String) = viewModelScope.launch { PageListLoader(this@CustomPageViewModel, url).load() }
    /**
     * The url argument becomes BlogCategoriesLoader's categoryId.
     */
    fun categoriesList(url: String) = viewModelScope.launch { BlogCategoriesLoader(this@CustomPageViewModel, url).load() }
}
