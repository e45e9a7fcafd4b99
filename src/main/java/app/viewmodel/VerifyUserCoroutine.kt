/*
 * Verifies email and code through a VerifyUserRequest and publishes the result, then null, so
 * observers must handle null values.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.VerifyUserRequest

suspend fun verifyUserCoroutine(viewModel: AuthViewModel, email: String, code: String) {
    viewModel.verifyUserResult.value = BaseRepository.safeApiCall(VerifyUserRequest(viewModel.authRepository, email, code))
    viewModel.verifyUserResult.value = null
}
