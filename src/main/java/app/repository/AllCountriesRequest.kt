package app.repository

class AllCountriesRequest(
    private val repository: CartRepository,
    private val endpoint: String
) {
    /**
     * Returns whatever the API call yields, which may be null.
     */
    suspend fun execute(): Any? {
        val headers = repository.buildHeadersDefault()
        return repository.apiInterface.allCountries(endpoint, headers)
    }
}
