/*
 * Runs the logout request through safeApiCall and stores the ApiResult in logoutResult.
 */
package app.viewmodel

import app.base.BaseRepository.Companion.safeApiCall
import app.repository.LogoutRequest

suspend fun MyAppsViewModel.LogoutCoroutine() {
    logoutResult.value = safeApiCall(LogoutRequest(logoutRepository))
}
