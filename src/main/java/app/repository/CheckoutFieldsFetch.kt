package app.repository

class CheckoutFieldsFetch(
	private val repository: FieldEditorRepository,
	private val url: String
) {
	/**
	 * Headers are built first; invoke returns the getCheckoutFields result as its value.
	 */
	suspend operator fun invoke() = run {
		val headers = repository.buildHeaders()
		repository.apiInterface.getCheckoutFields(url, headers)
	}
}
