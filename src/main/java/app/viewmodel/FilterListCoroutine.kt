/*
 * Loads filters by passing a FilterListRequest to safeApiCall and publishes the result to
 * filterResult.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.FilterListRequest

suspend fun filterListCoroutine(viewModel: ProductListViewModel, filterKey: String) {
    viewModel.filterResult.value = BaseRepository.safeApiCall(FilterListRequest(viewModel.repository, filterKey))
}
