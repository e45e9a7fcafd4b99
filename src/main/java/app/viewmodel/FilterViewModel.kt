package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.repository.UserRepository
import tortavo.PostPagingSource

class FilterViewModel(val repository: UserRepository) : ViewModel() {

    // Variables for the form search query
    var query = ""
        set(value) {
            field = value
        }
    var params = hashMapOf<String, Any>()
        set(value) {
            field = value
        }

    // Paging data flow, cached in the view model scope
    val uiState = Pager(PagingConfig(pageSize = 10)) {
        // Query and params are read only when the factory builds a new source. Changes take effect
        // after the current source is invalidated.
        PostPagingSource(repository, query, params)
    }.flow.cachedIn(viewModelScope)
}
