/*
 * Fetches data for apiPath through safeApiCall and sets customApiResult, which must happen on the
 * main thread.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.getCustomApiData

suspend fun customApiDataCoroutine(viewModel: CustomApiWebViewModel, apiPath: String) {
    viewModel.customApiResult.value = BaseRepository.safeApiCall { viewModel.repository.getCustomApiData(apiPath) }
}
