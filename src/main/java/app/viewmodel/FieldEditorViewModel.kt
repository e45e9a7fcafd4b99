/*
 * Holds field-editor state: checkout fields loaded through CustomFieldsFetch, plus a country list
 * paired with a chosen country name. getStatesForCountry looks up that country's states and reads
 * _countryData, which callers must assign first.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.ApiResult
import app.repository.FieldEditorRepository
import app.melririo.android.network.models.checkoutFields.CheckoutFieldData
import app.melririo.android.network.models.countries.CountryDataItem
import app.melririo.android.network.models.countries.State
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class FieldEditorViewModel(val repository: FieldEditorRepository) : ViewModel() {

    val checkoutFields = MutableLiveData<ApiResult<CheckoutFieldData>>()
    /**
     * First element is the full country list, second the name to match. Reading it before
     * assignment throws, hence the isInitialized check.
     */
    lateinit var _countryData: Pair<List<CountryDataItem>, String>
    val states = MutableLiveData<ArrayList<State>?>()

    fun getStatesForCountry(): Pair<ArrayList<State>?, String> {

        if (::_countryData.isInitialized) {

            val countryName = _countryData.second

            val filteredList = _countryData.first.filter { item ->
                item.name == countryName
            }

            // If several countries share the name, only the first match's states are used. With no
            // match, the result is (null, countryName).
            return if (filteredList.isNotEmpty()) {
                Pair(filteredList.first().states as ArrayList<State>, countryName)
            } else Pair(null, countryName)
        }
        // Before _countryData is set, there are no states and the name is empty.
        return Pair(null, "")
    }
    /**
     * Returns the launched Job, which is cancelled with viewModelScope.
     */
    fun fetchCheckoutFields(url: String) = viewModelScope.launch { CustomFieldsFetch(this@FieldEditorViewModel, url).fetch() }
}
