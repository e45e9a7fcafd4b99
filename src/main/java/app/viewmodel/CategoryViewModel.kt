package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.CategoryRepository
import app.melririo.android.network.models.blogCategories.BlogCategories
import app.melririo.android.network.models.customApi.pages.CustomPageList
import app.network.ApiResult

class CategoryViewModel(val repository: CategoryRepository) : ViewModel() {
    /**
     * Created without a value, so these read null and observers are not called until a result is
     * assigned.
     */
    val customPages = MutableLiveData<ApiResult<CustomPageList>>()
    val blogCategories = MutableLiveData<ApiResult<BlogCategories>>()


}
