package app.repository

class ForgotPasswordCall(
	private val repository: ForgotPasswordRepository,
	private val url: String,
	private val email: String,
) {
	/**
	 * The request body map always holds exactly one entry, keyed "email".
	 */
	suspend operator fun invoke() = run {
		val headers = repository.buildHeaders()
		val emailMap = hashMapOf<String, String>().apply {
			put("email", email)
		}
		repository.apiInterface.forgotPassword(url, headers, emailMap)
	}
}
