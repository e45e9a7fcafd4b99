/*
 * Loads country data like AllCountriesRequest, calling the same allCountries method but taking
 * headers from ProfileRepository instead of CartRepository.
 */
package app.repository

import app.melririo.android.network.models.countries.CountryData

class ProfileCountriesRequest(
    private val repository: ProfileRepository,
    private val endpoint: String
) : suspend () -> CountryData {
    override suspend fun invoke(): CountryData {
        val headers = repository.buildHeaders()
        return repository.apiInterface.allCountries(endpoint, headers)
    }
}
