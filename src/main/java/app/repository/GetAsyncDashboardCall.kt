package app.repository

class GetAsyncDashboardCall(
	private val repository: HomeRepository,
	private val url: String
) {
	/**
	 * Builds headers with no userId, then returns getAsyncDashboard's result.
	 */
	suspend operator fun invoke() = run {
		val headers = repository.buildHeaders()
		repository.apiInterface.getAsyncDashboard(url, headers)
	}
}
