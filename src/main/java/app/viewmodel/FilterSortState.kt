/*
 * Shared filter and sort state. Plain lists and a map hold the current picks without notifying
 * anyone, while the LiveData fields carry the filter list, the latest key-value selection and the
 * chosen sort.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.melririo.android.network.models.filterSort.FilterResponse

class FilterSortState : ViewModel() {

    val selectedFilters = arrayListOf<Int>()
    val sortOptions = arrayListOf<Int>()
    val filterValues = hashMapOf<String, String>()

    val filters = MutableLiveData<List<FilterResponse>>()
    val selection = MutableLiveData<Pair<String, String>>()
    val selectedSort = MutableLiveData<String?>()
}
