package app.viewmodel

import app.base.safeApiCall
import app.repository.AllBlogCategoriesRequest

private suspend fun CategoryViewModel.BlogCategoriesCoroutine(
    retrieveId: String
) {
    // Runs on the caller's dispatcher; must be main to set value.
    blogCategories.value = safeApiCall(
        AllBlogCategoriesRequest(
            repository,
            retrieveId
        )
    )
}
