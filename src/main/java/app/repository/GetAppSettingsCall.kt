package app.repository

class GetAppSettingsCall(
	private val repository: SplashRepository,
	private val url: String
) {
	/**
	 * Only url and headers reach getAppSettings; no userId is passed to buildHeaders.
	 */
	suspend operator fun invoke() = run {
		val headers = repository.buildHeaders()
		repository.api.getAppSettings(url, headers)
	}
}
