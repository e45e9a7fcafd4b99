/*
 * Runs userLogin via safeApiCall and stores the result in loginResult, where it stays because it
 * is not cleared afterward.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.userLogin

suspend fun performLoginCoroutine(viewModel: AuthViewModel, username: String, credentials: HashMap<String, String>) {
    viewModel.loginResult.value = BaseRepository.safeApiCall { viewModel.authRepository.userLogin(username, credentials) }
}
