package app.viewmodel

import app.base.safeApiCall
import app.repository.AllCountriesRequest

private suspend fun CartViewModel.CartCountryDataCoroutine(token: String) {
    // Runs on the caller's dispatcher; must be main to set value.
    countries.value = safeApiCall(
        AllCountriesRequest(cartRepository, token)
    )
}
