/*
 * Loads the country list with the token through safeApiCall and stores the ApiResult in countries.
 */
package app.viewmodel

import app.base.BaseRepository.Companion.safeApiCall
import app.repository.AllCountriesRequest

suspend fun CartViewModel.CartCountryDataCoroutine(token: String) {
    countries.value = safeApiCall(
        AllCountriesRequest(cartRepository, token)
    )
}
