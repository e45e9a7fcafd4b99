/*
 * Loads country data through CartRepository; the instance is itself a suspend function, so callers
 * run it with a plain call inside a coroutine.
 */
package app.repository

import app.melririo.android.network.models.countries.CountryData

class AllCountriesRequest(
    private val repository: CartRepository,
    private val endpoint: String
) : suspend () -> CountryData {
    /**
     * Returns whatever the API call yields.
     */
    override suspend fun invoke(): CountryData {
        val headers = repository.buildHeaders()
        return repository.apiInterface.allCountries(endpoint, headers)
    }
}
