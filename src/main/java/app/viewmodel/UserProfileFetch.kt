package app.viewmodel

import app.base.BaseRepository
import app.repository.GetUserProfileCall

suspend fun AddressViewModel.getUserProfile(token: String, userId: String) {
    // Observers get the result and then null, so they must skip null values.
    userProfile.value = BaseRepository.safeApiCall(
            GetUserProfileCall(repository, token, userId)
    )
    // Reset so the result is only delivered once
    userProfile.value = null
}
