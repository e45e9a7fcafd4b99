/*
 * Logs out by calling logout with MyAppsRepository headers, which read AppPrefs.adminToken at call
 * time; no endpoint is passed.
 */
package app.repository

import app.melririo.android.network.models.adminLogout.EmptyClass

class LogoutRequest(
    private val repository: MyAppsRepository
) : suspend () -> EmptyClass {
    override suspend fun invoke(): EmptyClass {
        val headers = repository.buildHeaders()
        return repository.apiInterface.logout(headers)
    }
}
