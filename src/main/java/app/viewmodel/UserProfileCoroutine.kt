/*
 * Loads the profile via safeApiCall and sets userProfileResult to it, then to null, so later
 * observers see no stale result.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.getUserProfile

suspend fun userProfileCoroutine(viewModel: AuthViewModel, userId: String, token: String) {
    viewModel.userProfileResult.value = BaseRepository.safeApiCall { viewModel.authRepository.getUserProfile(userId, token) }
    viewModel.userProfileResult.value = null
}
