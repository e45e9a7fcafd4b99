package app.repository

internal class PostDetailsFetcher(
    private val repository: DetailsRepository,
    private val path: String,
    private val queryParams: HashMap<String, Any>
) {

    /**
     * The caller builds the whole query map; nothing is added here.
     */
    suspend fun fetch() = repository.api.getPostDetails(path, repository.buildHeaders(), queryParams)

}
