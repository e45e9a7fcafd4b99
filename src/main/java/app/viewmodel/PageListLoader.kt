/*
 * Loads the custom page list for a path into CustomPageViewModel.pageList.
 */
package app.viewmodel

import app.base.BaseRepository

class PageListLoader(
    private val viewModel: CustomPageViewModel,
    val path: String
) {
    suspend fun load() {
        viewModel.pageList.value =
            BaseRepository.safeApiCall { viewModel.repository.getCustomPageList(path) }
    }
}
