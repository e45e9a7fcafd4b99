package app.repository

class GetUserProfileCall(
	private val repository: AddressRepository,
	private val url: String,
	private val userId: String
) {
	/**
	 * Headers are built with userId; the request carries only url and headers.
	 */
	suspend operator fun invoke() = run {
		val headers = repository.buildHeaders(userId)
		repository.api.getUserProfile(url, headers)
	}
}
