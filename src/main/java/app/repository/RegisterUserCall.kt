package app.repository

class RegisterUserCall(
	private val repository: AdditionalFieldRepository,
	private val url: String,
	private val fields: HashMap<String, Any?>
) {
	/**
	 * Headers are built without userId; the fields map is passed to registerUser.
	 */
	suspend operator fun invoke() = run {
		val headers = repository.buildHeaders()
		repository.apiInterface.registerUser(url, headers, fields)
	}
}
