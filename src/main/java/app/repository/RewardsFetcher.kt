package app.repository

internal class RewardsFetcher(
    private val repository: RewardsRepository,
    private val path: String,
) {

    /**
     * Sends only path and headers; this request carries no query parameters.
     */
    suspend fun fetch() = repository.api.getRewardsAndPoints(path, repository.buildHeaders())

}
