/*
 * Holds the detail screen's state: a paged list built from query, params and page, plus LiveData
 * holders for page, post and custom-API results, each starting with no value. Each load function
 * launches a coroutine in viewModelScope that calls a matching extension. That extension wraps the
 * repository call through BaseRepository.safeApiCall and assigns the outcome to its holder, so
 * observers see every result, including failures.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.repository.DetailsRepository
import app.melririo.android.network.models.pageDetailResponse.PageDetailResponse
import app.melririo.android.network.models.postDetailResponse.PostDetailResponse
import app.melririo.android.network.models.postDetailResponse.PostDetailResponseItem
import app.data.ApiResult
import app.paging.DetailsPagingSource
import kotlinx.coroutines.launch

class DetailsViewModel(val repository: DetailsRepository) : ViewModel(){

    // Variables for the form search query
    var query = ""
        set(value) {
            field = value
        }
    var params = hashMapOf<String, Any>()
        set(value) {
            field = value
        }

    var page: Int = 0
        set(value) {
            field = value
        }

    // Paging data flow, cached in the view model scope
    val uiState = Pager(PagingConfig(pageSize = 10)) {
        // The factory reads query, params and page each time Paging builds a new source, so
        // changes to them apply only once the data is invalidated or refreshed.
        DetailsPagingSource(repository, query, params, page)
    }.flow.cachedIn(viewModelScope)

    val pageDetails : MutableLiveData<ApiResult<PageDetailResponse>> = MutableLiveData<ApiResult<PageDetailResponse>>().apply { }
    val postDetails : MutableLiveData<ApiResult<PostDetailResponse>> = MutableLiveData<ApiResult<PostDetailResponse>>().apply { }
    val postItem: MutableLiveData<ApiResult<PostDetailResponseItem>> = MutableLiveData<ApiResult<PostDetailResponseItem>>().apply { }

    fun loadCustomApi(url: String) = viewModelScope.launch { customApiDetailsCoroutine(url) }
    /**
     * Arguments pass by position, so url, pageId and pageTitle arrive as postId, lang and slug.
     */
    fun loadPageDetails(url: String, pageId: String, pageTitle: String) = viewModelScope.launch { pageDetailsCoroutine(url, pageId, pageTitle) }
    fun loadPostDetails(url: String, params: HashMap<String, Any>) = viewModelScope.launch { postDetailsCoroutine(url, params) }
}
