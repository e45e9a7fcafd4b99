/*
 * Holds product categories as LiveData of ApiResult, filled when getAllCategories launches
 * allCategoriesCoroutine in viewModelScope.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.ProductCategoryRepository
import app.melririo.android.network.models.productCategory.ProductCategoryResponse
import app.data.ApiResult
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class ProductCategoryViewModel(val repository: ProductCategoryRepository) : ViewModel() {

    val categories : MutableLiveData<ApiResult<List<ProductCategoryResponse>>> = MutableLiveData<ApiResult<List<ProductCategoryResponse>>>().apply { }
    /**
     * The url argument is passed on as the coroutine's language parameter.
     */
    fun getAllCategories(url: String) = viewModelScope.launch { allCategoriesCoroutine(url) }
}
