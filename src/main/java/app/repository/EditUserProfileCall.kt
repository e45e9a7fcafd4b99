package app.repository

class EditUserProfileCall(
	private val repository: AdditionalFieldRepository,
	private val url: String,
	private val userId: String,
	private val fields: HashMap<String, Any?>
) {
	/**
	 * Headers are built with userId, and fields go to editUserProfile as given.
	 */
	suspend operator fun invoke() = run {
		val headers = repository.buildHeaders(userId)
		repository.apiInterface.editUserProfile(url, headers, fields)
	}
}
