package app.repository

class GetNewProductsCall(
	private val repository: ProductDetailsRepository,
	private val url: String,
	private val fields: HashMap<String, Any?>
) {
	/**
	 * Headers take no userId; the fields map goes to getNewProducts as given.
	 */
	suspend operator fun invoke() = run {
		val headers = repository.buildHeaders()
		repository.api.getNewProducts(url, headers, fields)
	}
}
