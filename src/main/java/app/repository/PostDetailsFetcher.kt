/*
 * Wraps a post-details request as a suspend function that forwards the caller's queryParams map
 * with freshly built headers on each invoke.
 */
package app.repository

import app.melririo.android.network.models.postDetailResponse.PostDetailResponse

internal class PostDetailsFetcher(
    private val repository: DetailsRepository,
    private val path: String,
    private val queryParams: HashMap<String, Any>
) : suspend () -> PostDetailResponse {

    override suspend fun invoke() = repository.apiInterface.getPostDetails(path, repository.buildHeaders(), queryParams)

}
