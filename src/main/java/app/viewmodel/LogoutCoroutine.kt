package app.viewmodel

import app.base.safeApiCall
import app.repository.LogoutRequest

private suspend fun MyAppsViewModel.LogoutCoroutine() {
    // Runs on the caller's dispatcher; must be main to set value.
    logoutResult.value = safeApiCall(LogoutRequest(logoutRepository))
}
