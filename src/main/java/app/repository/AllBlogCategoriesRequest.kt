package app.repository

/**
 * The non-null result type means callers need no null check.
 */
class AllBlogCategoriesRequest(
    private val repository: CategoryRepository,
    private val endpoint: String
) {
    suspend fun execute(): Any {
        val headers = repository.buildHeadersDefault()
        return repository.apiInterface.allBlogCategories(endpoint, headers)
    }
}
