/*
 * Submits a profile edit through EditUserProfileRequest inside safeApiCall and publishes the
 * ApiResult to editProfileResult; values in userProfile may be null.
 */
package app.viewmodel

import app.base.BaseRepository.Companion.safeApiCall
import app.repository.EditUserProfileRequest

suspend fun ProfileViewModel.EditProfileCoroutine(
    oldPassword: String,
    newPassword: String,
    userProfile: HashMap<String, Any?>
) {
    // The request receives the arguments as given.
    editProfileResult.value = safeApiCall(
        EditUserProfileRequest(
            profileRepository, oldPassword, newPassword,
            userProfile
        )
    )
}
