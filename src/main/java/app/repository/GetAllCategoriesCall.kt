package app.repository

import app.melririo.android.network.models.productCategory.ProductCategoryResponse

class GetAllCategoriesCall(
	private val repository: ProductCategoryRepository,
	private val url: String
) : suspend () -> List<ProductCategoryResponse> {
	/**
	 * Headers are built without a userId; invoke returns getAllCategories' result.
	 */
	override suspend fun invoke() = run {
		val headers = repository.buildHeaders()
		repository.apiInterface.getAllCategories(url, headers)
	}
}
