package app.viewmodel

import app.base.safeApiCall
import app.repository.EditUserProfileRequest

private suspend fun ProfileViewModel.EditProfileCoroutine(
    oldPassword: String?,
    newPassword: String?,
    userProfile: HashMap<String, Any>?
) {
    // Passwords and profile map may all be null; the request receives them as given.
    editProfileResult.value = safeApiCall(
        EditUserProfileRequest(
            profileRepository, oldPassword, newPassword,
            userProfile
        )
    )
}
