/*
 * A suspend function object that requests a password reset for one email address, with headers
 * built without a userId.
 */
package app.repository

import app.melririo.android.network.models.forgotPassword.ForgotPasswordData

class ForgotPasswordCall(
	private val repository: ForgotPasswordRepository,
	private val url: String,
	private val email: String,
) : suspend () -> ForgotPasswordData {
	override suspend fun invoke() = run {
		val headers = repository.buildHeaders()
		// The email goes in a one-key map under "email", e.g. {"email": email}.
		val emailMap = hashMapOf<String, String>().apply {
			put("email", email)
		}
		repository.apiInterface.forgotPassword(url, headers, emailMap)
	}
}
