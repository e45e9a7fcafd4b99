/*
 * Turns a related-posts request into a suspend function, passing the caller's queryParams map and
 * headers built on each invoke.
 */
package app.repository

import app.melririo.android.network.models.postsData.PostsDataItem

internal class RelatedPostsFetcher(
    private val repository: DetailsRepository,
    private val path: String,
    private val queryParams: HashMap<String, Any>
) : suspend () -> List<PostsDataItem> {

    override suspend fun invoke() = repository.apiInterface.getRelatedPosts(path, repository.buildHeaders(), queryParams)

}
