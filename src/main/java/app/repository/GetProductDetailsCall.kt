package app.repository

class GetProductDetailsCall(
	private val repository: ProductDetailsRepository,
	private val url: String
) {
	/**
	 * Only url and headers are passed; headers are built without a userId.
	 */
	suspend operator fun invoke() = run {
		val headers = repository.buildHeaders()
		repository.api.getProductDetails(url, headers)
	}
}
