/*
 * Runs one checkout-fields request through safeApiCall and publishes the resulting ApiResult on
 * the owning view model's checkoutFields LiveData.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.CheckoutFieldsFetch

class CustomFieldsFetch(private val owner: FieldEditorViewModel, private val endpoint: String) {
    suspend fun fetch() {
        val result = owner.checkoutFields
        val apiResult = BaseRepository.safeApiCall(CheckoutFieldsFetch(owner.repository, endpoint))
        result.value = apiResult
    }
}
