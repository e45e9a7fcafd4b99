/*
 * A suspend function object that fetches auth-cookie data for one user; its headers come from
 * buildHeaders(userId) and are rebuilt on every invoke.
 */
package app.repository

import app.melririo.android.network.models.authCookies.AuthCookiesData

class GetUserAuthCookiesCall(
	private val repository: AdditionalFieldRepository,
	private val url: String,
	private val userId: String
) : suspend () -> AuthCookiesData {
	override suspend fun invoke() = run {
		val headers = repository.buildHeaders(userId)
		repository.apiInterface.getUserAuthCookies(url, headers)
	}
}
