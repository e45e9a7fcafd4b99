/*
 * A suspend function object that sends registration fields and returns LoginData; unlike the other
 * AdditionalFieldRepository calls, its headers are built without a userId.
 */
package app.repository

import app.melririo.android.network.models.login.LoginData

class RegisterUserCall(
	private val repository: AdditionalFieldRepository,
	private val url: String,
	private val fields: HashMap<String, Any?>
) : suspend () -> LoginData {
	override suspend fun invoke() = run {
		val headers = repository.buildHeaders()
		repository.apiInterface.registerUser(url, headers, fields)
	}
}
