/*
 * Fetches blog categories for retrieveId through safeApiCall and stores the ApiResult in
 * blogCategories.
 */
package app.viewmodel

import app.base.BaseRepository.Companion.safeApiCall
import app.repository.AllBlogCategoriesRequest

suspend fun CategoryViewModel.BlogCategoriesCoroutine(
    retrieveId: String
) {
    blogCategories.value = safeApiCall(
        AllBlogCategoriesRequest(
            repository,
            retrieveId
        )
    )
}
