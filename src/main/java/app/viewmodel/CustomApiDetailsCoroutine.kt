/*
 * Loads data from a caller-given URL and stores the wrapped result in postItem.
 */
package app.viewmodel

import app.base.BaseRepository

suspend fun DetailsViewModel.customApiDetailsCoroutine(url: String){
    postItem.value = BaseRepository.safeApiCall { repository.getCustomApiData(url) }
}
