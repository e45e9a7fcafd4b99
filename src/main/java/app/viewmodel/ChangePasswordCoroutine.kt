/*
 * Sends a password change through ChangePasswordRequest inside safeApiCall and sets
 * changePasswordResult directly, so it must run on the main thread.
 */
package app.viewmodel

import app.base.BaseRepository.Companion.safeApiCall
import app.repository.ChangePasswordRequest

suspend fun ProfileViewModel.ChangePasswordCoroutine(
    oldPassword: String,
    newPassword: String,
    userProfile: HashMap<String, String>
) {
    changePasswordResult.value = safeApiCall(
        ChangePasswordRequest(
            profileRepository, oldPassword, newPassword,
            userProfile
        )
    )
}
