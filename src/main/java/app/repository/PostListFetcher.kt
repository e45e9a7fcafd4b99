package app.repository

import app.melririo.android.network.models.postsData.PostsDataItem

internal class PostListFetcher(
    private val repository: UserRepository,
    private val path: String,
    private val queryParams: HashMap<String, Any>
) : suspend () -> List<PostsDataItem> {

    /**
     * Uses UserRepository, but forwards queryParams exactly like the detail fetchers.
     */
    override suspend fun invoke() = repository.apiInterface.getPosts(path, repository.buildHeaders(), queryParams)

}
