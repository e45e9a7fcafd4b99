/*
 * Fetches the user profile for url and authToken, wrapping the repository call in safeApiCall.
 */
package app.viewmodel

import app.base.BaseRepository.Companion.safeApiCall

suspend fun ProfileViewModel.UserProfileCoroutine2(
    url: String,
    authToken: String
) {
    userProfileResult.value = safeApiCall {
        profileRepository.getUserProfile(url, authToken)
    }
    userProfileResult.value = null
}
