package app.repository

internal class RelatedPostsFetcher(
    private val repository: DetailsRepository,
    private val path: String,
    private val queryParams: HashMap<String, Any>
) {

    /**
     * Same shape as PostDetailsFetcher; only the endpoint called differs.
     */
    suspend fun fetch() = repository.api.getRelatedPosts(path, repository.buildHeaders(), queryParams)

}
