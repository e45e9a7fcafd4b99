/*
 * Fetches the blog categories for one category id and writes the wrapped result into the custom
 * page view model's blogCategories.
 */
package app.viewmodel

import app.base.BaseRepository

class BlogCategoriesLoader(
    private val viewModel: CustomPageViewModel,
    private val categoryId: String
) {
    suspend fun load() {
        viewModel.blogCategories.value =
            BaseRepository.safeApiCall { viewModel.repository.getAllBlogCategories(categoryId) }
    }
}
