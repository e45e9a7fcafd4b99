package app.repository

class ProfileCountriesRequest(
    private val repository: ProfileRepository,
    private val endpoint: String
) {
    /**
     * Same country call as AllCountriesRequest, but through ProfileRepository instead.
     */
    suspend fun execute(): Any? {
        val headers = repository.buildHeadersDefault()
        return repository.apiInterface.allCountries(endpoint, headers)
    }
}
