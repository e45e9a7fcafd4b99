/*
 * Loads countries for the profile with the token through safeApiCall and stores the ApiResult in
 * countriesResult.
 */
package app.viewmodel

import app.base.BaseRepository.Companion.safeApiCall
import app.repository.ProfileCountriesRequest

suspend fun ProfileViewModel.ProfileCountryDataCoroutine(token: String) {
    countriesResult.value = safeApiCall(
        ProfileCountriesRequest(profileRepository, token)
    )
}
