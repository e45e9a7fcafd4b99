/*
 * Fetches auth cookies via safeApiCall, publishes the result, then clears it, so only observers
 * active at that moment receive the result.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.getUserAuthCookies

suspend fun userAuthCookiesCoroutine(viewModel: AuthViewModel, username: String, password: String) {
    viewModel.authCookiesResult.value = BaseRepository.safeApiCall { viewModel.authRepository.getUserAuthCookies(username, password) }
    viewModel.authCookiesResult.value = null
}
