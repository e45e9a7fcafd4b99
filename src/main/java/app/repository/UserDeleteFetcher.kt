package app.repository

class UserDeleteFetcher(
    private val repository: SettingsRepository,
    private val path: String,
    private val userEmail: String,
    private val userPassword: String
) {

    /**
     * buildHeaders gets the email and password, unlike the no-argument calls elsewhere.
     */
    suspend fun fetch() = repository.api.deleteUser(
        path,
        repository.buildHeaders(userEmail, userPassword)
    )

}
