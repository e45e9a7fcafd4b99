/*
 * Requests auth cookies by posting the body string to the endpoint through safeApiCall and
 * publishes the ApiResult on authCookies.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.GetUserAuthCookiesCall

class UserAuthCookiesFetch(private val owner: AccountViewModel, private val endpoint: String, private val body: String) {
    suspend fun fetch() {
        val result = owner.authCookies
        val apiResult = BaseRepository.safeApiCall(GetUserAuthCookiesCall(owner.repository, endpoint, body))
        result.value = apiResult
        // Resetting to null makes the cookie result fire once, so observers must ignore the null
        // that follows.
        owner.authCookies.value = null
    }
}
