package app.repository

/**
 * Reads rewards and points using the cart repository's default headers.
 */
class RewardsAndPointsRequest(
    private val repository: CartRepository,
    private val endpoint: String
) {
    suspend fun execute(): Any? {
        val headers = repository.buildHeadersDefault()
        return repository.apiInterface.rewardsAndPoints(endpoint, headers)
    }
}
