package app.repository

class LogoutRequest(
    private val repository: MyAppsRepository
) {
    suspend fun execute(): Any? {
        // Only headers are sent, carrying the stored token as a bearer credential.
        val headers = repository.buildHeaders()
        return repository.api.logout(headers)
    }
}
