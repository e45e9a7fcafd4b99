package app.repository

class UpdateShippingDetailsCall(
	private val repository: ShippingRepository,
	private val url: String,
	private val userId: String,
	private val fields: HashMap<String, Any?>
) {
	/**
	 * Sends through editUserProfile, using headers built with userId and the given fields.
	 */
	suspend operator fun invoke() = run {
		val headers = repository.buildHeaders(userId)
		repository.apiInterface.editUserProfile(url, headers, fields)
	}
}
