package app.repository

class GetAllCategoriesCall(
	private val repository: ProductCategoryRepository,
	private val url: String
) {
	/**
	 * This repository's property is named api, not apiInterface.
	 */
	suspend operator fun invoke() = run {
		val headers = repository.buildHeaders()
		repository.api.getAllCategories(url, headers)
	}
}
