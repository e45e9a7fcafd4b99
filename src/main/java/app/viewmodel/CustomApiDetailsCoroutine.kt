package app.viewmodel

import app.base.BaseRepository
import app.repository.GetCustomApiDataContinuation

/**
 * Writes postItem.value directly, so call this from the main thread.
 */
suspend fun DetailsViewModel.customApiDetailsCoroutine(url: String){
    postItem.value = BaseRepository.safeApiCall(GetCustomApiDataContinuation(repository,url))
}
