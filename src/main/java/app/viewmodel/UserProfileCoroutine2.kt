package app.viewmodel

import app.base.safeApiCall
import app.repository.GetUserProfileContinuation

private suspend fun ProfileViewModel.UserProfileCoroutine2(
    userEmail: String,
    authToken: String
) {
    userProfileResult.value = safeApiCall(
        GetUserProfileContinuation(
            profileRepository, userEmail,
            authToken
        )
    )
    // Active observers see the result, then null; an observer attaching later receives null.
    userProfileResult.value = null
}
