/*
 * Registers the user via safeApiCall and writes the result to secondLoginResult, which is not
 * reset afterward.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.registerUser

suspend fun registerUserCoroutine(viewModel: AuthViewModel, url: String, email: String, password: String) {
    viewModel.secondLoginResult.value = BaseRepository.safeApiCall { viewModel.authRepository.registerUser(url, email, password) }
}
