package app.repository

internal class PostListFetcher(
    private val repository: PostListRepository,
    private val path: String,
    private val queryParams: HashMap<String, Any>
) {

    /**
     * Uses PostListRepository, but forwards queryParams exactly like the detail fetchers.
     */
    suspend fun fetch() = repository.api.getPosts(path, repository.buildHeaders(), queryParams)

}
