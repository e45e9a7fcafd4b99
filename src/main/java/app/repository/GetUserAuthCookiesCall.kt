package app.repository

class GetUserAuthCookiesCall(
	private val repository: AdditionalFieldRepository,
	private val url: String,
	private val userId: String
) {
	/**
	 * Headers are built with userId; invoke returns getUserAuthCookies' result directly.
	 */
	suspend operator fun invoke() = run {
		val headers = repository.buildHeaders(userId)
		repository.apiInterface.getUserAuthCookies(url, headers)
	}
}
