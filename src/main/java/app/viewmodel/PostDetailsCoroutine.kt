/*
 * Fetches post details for postId with extra params and stores the wrapped result in postDetails.
 */
package app.viewmodel

import app.base.BaseRepository
import app.repository.PostDetailsFetcher

suspend fun DetailsViewModel.postDetailsCoroutine(postId: String,params: HashMap<String, Any>){
    postDetails.value = BaseRepository.safeApiCall(PostDetailsFetcher(repository,postId,params))
}
