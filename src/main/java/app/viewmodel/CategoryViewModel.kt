/*
 * Holds LiveData for custom pages and blog categories and starts their loads in viewModelScope.
 * Each coroutine is cancelled when the view model is cleared. Results arrive wrapped in ApiResult
 * rather than as raw models.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.CategoryRepository
import app.melririo.android.network.models.blogCategories.BlogCategories
import app.melririo.android.network.models.customApi.pages.CustomPageList
import app.data.ApiResult
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class CategoryViewModel(val repository: CategoryRepository) : ViewModel() {
    val customPages = MutableLiveData<ApiResult<CustomPageList>>()
    val blogCategories = MutableLiveData<ApiResult<BlogCategories>>()


    fun loadBlogCategories(url: String) = viewModelScope.launch { BlogCategoriesCoroutine(url) }
    /**
     * Each call launches an independent coroutine, so when calls overlap, whichever request
     * finishes last overwrites customPages.
     */
    fun loadCustomPages(url: String) = viewModelScope.launch { CustomCategoriesLoader(this@CategoryViewModel, url).load() }
}
