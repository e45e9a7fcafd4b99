/*
 * Loads the custom page list for an endpoint and stores the wrapped result in
 * CategoryViewModel.customPages.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.CustomPageListRequest

class CustomCategoriesLoader(
    private val viewModel: CategoryViewModel,
    private val endpoint: String
) {
    suspend fun load() {
        // safeApiCall is given a CustomPageListRequest object here, not a lambda like the other
        // loaders.
        viewModel.customPages.value =
            BaseRepository.safeApiCall(
                CustomPageListRequest(
                    repository = viewModel.repository,
                    endpoint = endpoint
                )
            )
    }
}
