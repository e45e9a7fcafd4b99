/*
 * Fetches page details for postId, lang and slug and stores the wrapped result in pageDetails.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.PageDetailsFetcher

suspend fun DetailsViewModel.pageDetailsCoroutine(postId: String, lang: String, slug: String){
    pageDetails.value = BaseRepository.safeApiCall(PageDetailsFetcher(repository,postId,lang,slug))
}
